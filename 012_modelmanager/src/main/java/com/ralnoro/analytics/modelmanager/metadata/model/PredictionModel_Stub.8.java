package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * RMI client stub that forwards each call to the remote prediction model.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method here is the interface method handed to ref.invoke by the wrapper of the same
     * name. It must have exactly that wrapper's signature, because its declared parameter and
     * return types drive how the arguments and the result are marshalled. The numeric suffixes
     * only keep the field names unique.
     */
    private static Method $method_mapUrlToFilesystem_220;
    private static Method $method_modelHasValidInput_221;
    private static Method $method_modelHasValidOutput_222;
    private static Method $method_moveMembersOnOverflow_223;
    private static Method $method_moveTo_224;
    private static Method $method_newChild_225;
    private static Method $method_newServiceObject_226;
    private static Method $method_refresh_227;
    private static Method $method_refreshModelMeta_228;
    private static Method $method_removeAccessControl_229;
    private static Method $method_removeAssociation_230;
    private static Method $method_removeChild_231;
    private static Method $method_removeDocument_232;
    private static Method $method_removeExtension_233;
    private static Method $method_removeGroup_234;
    private static Method $method_removeImplementor_235;
    private static Method $method_removeItem_236;
    private static Method $method_removeKeyword_237;
    private static Method $method_removeObjectProperty_238;
    private static Method $method_removePermissions_239;
    private static Method $method_removePrompt_240;
    private static Method $method_removePropertySet_241;
    private static Method $method_removeResponsibleParty_242;
    private static Method $method_removeSubfolder_243;
    private static Method $method_removeUsedByPrototype_244;
    private static Method $method_removeUserAttribute_245;
    private static Method $method_rollback_246;
    private static Method $method_setAttribute_247;
    private static Method $method_setAttributes_248;
    private static Method $method_setContentCreateDate_249;
    private static Method $method_setContentModifyDate_250;
    private static Method $method_setCopyFrom_251;
    private static Method $method_setDeleted_252;
    private static Method $method_setDescription_253;
    private static Method $method_setDocuments_254;
    private static Method $method_setExtensions_255;

    /**
     * The int is boxed into an Integer only because invoke takes an Object array. It is sent as
     * the primitive int declared by the Method, not as an object.
     */
    public String mapUrlToFilesystem(int rootFilesystemProperty, String relativePath, String rootFilesystem) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            // The long is the hash of the remote method's signature, and the server uses it to
            // pick the method to run. It must match the hash the server computes for the same
            // method. If the parameter list in the interface changes, the server's hash changes
            // and it rejects the call.
            Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_220, new Object[]{new Integer(rootFilesystemProperty), relativePath, rootFilesystem}, 6144668774629123352L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean modelHasValidInput(ProjectInterface project) throws RemoteException, ServiceException, InformationException {
        try {
            Object result = this.ref.invoke(this, $method_modelHasValidInput_221, new Object[]{project}, -1748630082606849767L);
            // A primitive boolean result comes back as a Boolean, and that is what the cast and
            // auto-unboxing rely on. Any ClassCastException raised here is a RuntimeException and
            // goes out through the first catch.
            return (Boolean)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean modelHasValidOutput(ProjectInterface project) throws RemoteException, ServiceException, InformationException {
        try {
            Object result = this.ref.invoke(this, $method_modelHasValidOutput_222, new Object[]{project}, 8651113894612504808L);
            return (Boolean)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            // A null argument array means the remote method takes no arguments; invoke accepts
            // null in place of an empty array.
            Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_223, null, -3017997695512880933L);
            return (Boolean)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * If targetFolder is an exported remote object, the server receives a reference to it.
     * Otherwise it receives a serialized copy, so changes made on the server do not show up in the
     * caller's instance.
     */
    public void moveTo(FolderInterface targetFolder) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_moveTo_224, new Object[]{targetFolder}, 7580459055171175779L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public PublicObjectInterface newChild(String childName, String childType) throws ServiceException, RemoteException {
        try {
            // The argument array must follow the declared parameter order, name then type.
            // Swapping them still compiles, but the server would read the type as the name.
            Object result = this.ref.invoke(this, $method_newChild_225, new Object[]{childName, childType}, -8642708394687445570L);
            return (PublicObjectInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The result is returned without a cast, so the caller must check its type.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_newServiceObject_226, null, -1437652691020425890L);
            return result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void refresh() throws ServiceException, RemoteException {
        try {
            // Each call, including this argument-less refresh, is a separate round trip. A failure
            // partway through surfaces as a RemoteException, and the server's state is then
            // unknown to the caller.
            this.ref.invoke(this, $method_refresh_227, null, -1839555486148286050L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void refreshModelMeta() throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_refreshModelMeta_228, null, -3857884837210301388L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAccessControl_229, new Object[]{entry}, -1862049023385373997L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAssociation_230, new Object[]{association}, -8758338492709473604L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeChild_231, new Object[]{child}, -8864067691836523255L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeDocument_232, new Object[]{document}, -626157738803042824L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeExtension(String extensionName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeExtension_233, new Object[]{extensionName}, -2243322018182452874L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeGroup_234, new Object[]{group}, -3683212088916611931L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeImplementor_235, new Object[]{implementor}, -4242807329324674108L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeItem_236, new Object[]{item}, 6453807741325920756L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This method declares only RemoteException, so there is no ServiceException branch. Any
     * checked exception raised on the server, ServiceException included, reaches the caller
     * wrapped in UnexpectedException.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            this.ref.invoke(this, $method_removeKeyword_237, new Object[]{keyword}, -2945422562335956220L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeObjectProperty_238, new Object[]{property}, 8562020026125038827L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Both raw lists are marshalled in parameter order, identities first. Every element must be
     * serializable or a remote object. Otherwise marshalling fails on the client and the caller
     * gets a MarshalException, which is a RemoteException, before anything reaches the server.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePermissions_239, new Object[]{identities, permissions}, -1430451686368349931L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePrompt_240, new Object[]{prompt}, 4878571439251676625L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePropertySet_241, new Object[]{propertySet}, -1762761268643204279L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeResponsibleParty_242, new Object[]{responsibility}, 4830765569045425021L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeSubfolder(String subfolderName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeSubfolder_243, new Object[]{subfolderName}, -740700155480035133L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUsedByPrototype_244, new Object[]{prototype}, -4720865520760467769L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeUserAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUserAttribute_245, new Object[]{attributeName}, 8882137528149707820L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void rollback() throws ServiceException, RemoteException {
        try {
            // The invoke result of a void method is ignored. Only the exception path tells the
            // caller whether the remote call succeeded.
            this.ref.invoke(this, $method_rollback_246, null, -2202008398766919932L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setAttribute(String attributeName, String attributeValue) throws ServiceException, RemoteException {
        try {
            // The name and the value are both Strings, so only their position in the array tells
            // the server which is which. The order must stay name then value.
            this.ref.invoke(this, $method_setAttribute_247, new Object[]{attributeName, attributeValue}, -2458388572954640062L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // Unless the map is itself a remote object, the server works on a serialized copy.
            // Later changes to the caller's map are not seen remotely, and every key and value
            // must be serializable for the call to start.
            this.ref.invoke(this, $method_setAttributes_248, new Object[]{attributes}, 8200640145628384533L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            // The Date is serialized at the moment of the call. Changing the caller's Date
            // afterwards does not affect what the server stored. A null Date is sent as null, and
            // whether that is accepted is decided by the server.
            this.ref.invoke(this, $method_setContentCreateDate_249, new Object[]{date}, -3026614709938785542L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setContentModifyDate_250, new Object[]{date}, -5147168707197780719L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setCopyFrom(AnalyticalModelInterface sourceModel) throws RemoteException, ServiceException {
        try {
            // The source model is marshalled like any other argument. It is passed by reference
            // only if it is an exported remote object, otherwise as a serialized copy.
            this.ref.invoke(this, $method_setCopyFrom_251, new Object[]{sourceModel}, -5580636247050860919L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * As with removeKeyword, only RemoteException is declared here. Any checked failure on the
     * server comes back as UnexpectedException rather than a ServiceException.
     */
    public void setDeleted() throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDeleted_252, null, -5004225688189518098L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared, so there is no ServiceException catch. A null description
     * is passed through as null, and any checked exception from the server is wrapped in
     * UnexpectedException.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDescription_253, new Object[]{description}, 1187524813690193809L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            // The list is sent whole in one call. An element that cannot be serialized fails the
            // whole call with a MarshalException before the server sees any of it.
            this.ref.invoke(this, $method_setDocuments_254, new Object[]{documents}, 4887713659993296414L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            // Like setDocuments, the list is sent in a single call, and all of its elements must
            // be marshallable for the call to go out.
            this.ref.invoke(this, $method_setExtensions_255, new Object[]{extensions}, -8569115626697169622L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
