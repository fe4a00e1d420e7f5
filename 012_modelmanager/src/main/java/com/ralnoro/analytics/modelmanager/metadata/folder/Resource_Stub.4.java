package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote resource folder. Every method forwards through the inherited ref
 * to the server object and adds no local behaviour. The exception handling follows one fixed
 * pattern: pass through what the signature allows and wrap everything else.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * One Method per remote operation, passed to ref.invoke so the remote reference knows which
     * operation is being called. Overloads such as the two getChildren variants need separate
     * fields and hashes.
     */
    private static Method $method_delete_35;
    private static Method $method_deleteAttribute_36;
    private static Method $method_deleteAttributes_37;
    private static Method $method_deleteItem_38;
    private static Method $method_deleteSubfolder_39;
    private static Method $method_destroy_40;
    private static Method $method_findParentLifecycle_41;
    private static Method $method_findParentObject_42;
    private static Method $method_findParentProject_43;
    private static Method $method_findParentVersion_44;
    private static Method $method_getAccessControls_45;
    private static Method $method_getAllPropertiesMap_46;
    private static Method $method_getAssociatedObjects_47;
    private static Method $method_getAttachmentContent_48;
    private static Method $method_getAttribute_49;
    private static Method $method_getAttributes_50;
    private static Method $method_getAuthorizationUtil_51;
    private static Method $method_getBinaryAttachment_52;
    private static Method $method_getBinaryFile_53;
    private static Method $method_getChildAt_54;
    private static Method $method_getChildCount_55;
    private static Method $method_getChildren_56;
    private static Method $method_getChildren_57;
    private static Method $method_getComparator_58;
    private static Method $method_getContainer_59;
    private static Method $method_getContent_60;
    private static Method $method_getContentCreateDate_61;
    private static Method $method_getContentInfo_62;
    private static Method $method_getContentItems_63;
    private static Method $method_getContentModifyDate_64;
    private static Method $method_getCreateDate_65;
    private static Method $method_getDatasourceDeviationDataset_66;
    private static Method $method_getDatasourceSummaryDataset_67;
    private static Method $method_getDescription_68;
    private static Method $method_getDocuments_69;
    private static Method $method_getEntityKey_70;
    private static Method $method_getEntityURL_71;
    private static Method $method_getExtensions_72;
    private static Method $method_getFolderTemplate_73;
    
 /**
  * Takes no arguments and returns nothing. Failures surface only as the exceptions declared here
  * or as UnexpectedException.
  */
 public void delete() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	// The catch order matters. RuntimeException must come first, because otherwise the final catch
	// of Exception would wrap unchecked errors. RemoteException and each declared checked
	// exception are rethrown unchanged. Anything else falls through to the wrapping below.
	try {
	     // The long is the method hash that RMI uses to identify the operation on the server. It
	     // must equal the hash the server derives from this method's name and parameter types, or
	     // the call is rejected. A null argument array stands for a method with no parameters.
	     ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     // A checked exception that this method does not declare cannot be rethrown as it is. It
	     // reaches the caller wrapped in UnexpectedException, which is itself a RemoteException,
	     // and the original is kept as the cause.
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }

 public void deleteAttribute(java.lang.String attributeName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     // The name is sent to the server as an argument, so it must be serializable. A String
	     // always is.
	     ref.invoke(this, $method_deleteAttribute_36, new java.lang.Object[] {attributeName}, -7430859456983296692L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }

 public void deleteAttributes(java.util.List attributeNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     // The list is marshalled for the call. Unless it is itself an exported remote object, the
	     // list and every element must be serializable, and changes the server makes to it are not
	     // seen by the caller.
	     ref.invoke(this, $method_deleteAttributes_37, new java.lang.Object[] {attributeNames}, 5911159917882062437L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }

 	public void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
 	try {
 	    // The item is marshalled like any other argument. It goes either as a remote reference, if
 	    // it is an exported remote object, or by serialization, in which case it must be
 	    // serializable.
 	    ref.invoke(this, $method_deleteItem_38, new java.lang.Object[] {item}, -237655255180519283L);
 	
     } catch (RuntimeException e) {
        throw e;
     } catch (java.rmi.RemoteException e) {
        throw e;
     } catch (com.ralnoro.services.ServiceException e) {
        throw e;
     } catch (Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
     } 
 }

 public void deleteSubfolder(java.lang.String subfolderName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     ref.invoke(this, $method_deleteSubfolder_39, new java.lang.Object[] {subfolderName}, 6688590737044009946L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * destroy declares no ServiceException. If the server throws any checked exception other than a
  * RemoteException, it reaches the caller as UnexpectedException.
  */
 public void destroy() throws java.rmi.RemoteException {
	try {
	     ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
	     // If the server returns an object of another type, the cast throws ClassCastException.
	     // That is a RuntimeException and reaches the caller unchanged. A null result passes the
	     // cast as null.
	     return ((com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.metadata.FolderInterface findParentObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
	     return ((com.ralnoro.services.information.metadata.FolderInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public ProjectInterface findParentProject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
	     return ((ProjectInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public VersionInterface findParentVersion() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
	     return ((VersionInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.List getAccessControls() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.Map getAllPropertiesMap() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
	     return ((java.util.Map) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.List getAssociatedObjects(java.lang.String associationName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAssociatedObjects_47, new java.lang.Object[] {associationName}, -8148529290345755162L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * FileNotFoundException is an IOException but not a RemoteException. Without its own catch it
  * would be wrapped as unexpected, and callers could no longer catch it by type.
  */
 public com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String attachmentName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAttachmentContent_48, new java.lang.Object[] {attachmentName}, -1960948503673154861L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.lang.String getAttribute(java.lang.String attributeName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAttribute_49, new java.lang.Object[] {attributeName}, 2963675235010960570L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.Map getAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
	     return ((java.util.Map) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
	     return ((com.ralnoro.services.information.metadata.AuthorizationUtilInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.io.InputStream getBinaryAttachment(java.lang.String attachmentName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     // The stream comes back as the call's return value. Reading it happens through that
	     // returned object, not through further calls on this proxy.
	     Object $result = ref.invoke(this, $method_getBinaryAttachment_52, new java.lang.Object[] {attachmentName}, -4434508598421637295L);
	     return ((java.io.InputStream) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.io.InputStream getBinaryFile(java.lang.String fileName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getBinaryFile_53, new java.lang.Object[] {fileName}, 827945639094940671L);
	     return ((java.io.InputStream) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.publicobject.PublicObjectInterface getChildAt(int index) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     // invoke takes Object[], so the primitive index is boxed here and unboxed on the server.
	     // A bad index is reported by the server, and any unchecked exception comes back through
	     // the first catch unchanged.
	     Object $result = ref.invoke(this, $method_getChildAt_54, new java.lang.Object[] {new java.lang.Integer(index)}, -5303568000893013556L);
	     return ((com.ralnoro.services.information.publicobject.PublicObjectInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public int getChildCount() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
	     // The result arrives as an Integer and is unboxed here. A null result would fail with a
	     // NullPointerException, which passes through the RuntimeException catch.
	     return ((java.lang.Integer) $result).intValue();
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * The no-argument overload of getChildren. It has its own Method field and hash, so the server
  * dispatches it separately from getChildren(String).
  */
 public java.util.List getChildren() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Differs from the overload above only in its parameter list. Because the hash covers parameter
  * types, this call has a different hash value.
  */
 public java.util.List getChildren(java.lang.String typeName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getChildren_57, new java.lang.Object[] {typeName}, -7516628806672210400L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Like destroy, this declares only RemoteException, so any other checked exception from the
  * server is wrapped.
  */
 public java.util.Comparator getComparator() throws java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
	     return ((java.util.Comparator) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
	     return ((com.ralnoro.services.information.publicobject.PublicObjectContainerInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String contentName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContent_60, new java.lang.Object[] {contentName}, 2866950258644469729L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.Date getContentCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
	     return ((java.util.Date) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.ContentInfo getContentInfo() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
	     return ((com.ralnoro.services.information.ContentInfo) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.List getContentItems(boolean recursive) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     // The shared Boolean constants carry the flag across without creating a new wrapper for
	     // each call.
	     Object $result = ref.invoke(this, $method_getContentItems_63, new java.lang.Object[] {recursive ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE}, -7352497924146843144L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.Date getContentModifyDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
	     return ((java.util.Date) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
	     return ((java.util.Date) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.metadata.ContentInterface getDatasourceDeviationDataset() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDatasourceDeviationDataset_66, null, -3989193963096438535L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public com.ralnoro.services.information.metadata.ContentInterface getDatasourceSummaryDataset() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDatasourceSummaryDataset_67, null, -2003896152560220073L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Declares only RemoteException, so server-side checked exceptions other than remote ones are
  * wrapped rather than rethrown.
  */
 public java.lang.String getDescription() throws java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.List getDocuments() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * IllegalStateException is unchecked. It is already handled by the RuntimeException catch, so it
  * needs no catch of its own and is never wrapped.
  */
 public java.lang.String getEntityKey() throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.lang.String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 public java.util.List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * The returned template is cast to the local FolderTemplate type. That class must be available on
  * the caller's side to unmarshal the result.
  */
 public com.ralnoro.analytics.modelmanager.core.template.FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getFolderTemplate_73, null, 6119382647453025159L);
	     return ((com.ralnoro.analytics.modelmanager.core.template.FolderTemplate) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
    
}
