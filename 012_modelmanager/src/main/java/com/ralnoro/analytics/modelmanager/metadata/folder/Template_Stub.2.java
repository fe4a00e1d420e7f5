package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI proxy for a remote template folder. Each method forwards its call through the
 * inherited remote reference and returns the result cast to the declared type. Every call is a
 * network round trip, so even plain getters can fail with a RemoteException.
 */
public final class Template_Stub extends RemoteStub implements TemplateInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Each field holds the interface method that is passed to invoke together with that method's
    * hash. A field that is unset when its method is called sends a null method descriptor.
    */
   private static Method $method_countAssociatedObjects_34;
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
   /**
    * getChildren is overloaded, so it needs two fields. The hash passed with each one (no-argument
    * versus String) tells the server which overload to run.
    */
   private static Method $method_getChildren_57;
   private static Method $method_getComparator_58;
   private static Method $method_getContainer_59;
   private static Method $method_getContent_60;
   private static Method $method_getContentCreateDate_61;
   private static Method $method_getContentInfo_62;
   private static Method $method_getContentItems_63;
   private static Method $method_getContentModifyDate_64;
   private static Method $method_getCreateDate_65;
   private static Method $method_getDescription_66;
   private static Method $method_getDocuments_67;
   private static Method $method_getEntityKey_68;
   private static Method $method_getEntityURL_69;
   private static Method $method_getExtensions_70;
   private static Method $method_getFolderTemplate_71;

   /**
    * Remote call that takes the association name. The int result is sent back boxed and unboxed
    * here.
    */
   public int countAssociatedObjects(String association) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         // The long literal is the method hash. The server uses it to choose the method, so it
         // must match the server's hash of this exact signature. If the signature changes without
         // updating it, the call fails on the server side.
         Object object = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{association}, -8632884651968850056L);
         // Unboxing assumes the server returns a non-null Integer. A null result would throw
         // NullPointerException here, and the RuntimeException clause below rethrows it unchanged.
         return (Integer)object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public void delete() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         // Methods with no parameters pass null instead of an empty argument array.
         this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public void deleteAttribute(String attributeName) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttribute_36, new Object[]{attributeName}, -7430859456983296692L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public void deleteAttributes(List attributeNames) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttributes_37, new Object[]{attributeNames}, 5911159917882062437L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public void deleteItem(MetadataInterface item) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteItem_38, new Object[]{item}, -237655255180519283L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public void deleteSubfolder(String folderName) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteSubfolder_39, new Object[]{folderName}, 6688590737044009946L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Only RemoteException is declared. Any checked exception from the server, including a
    * ServiceException, reaches the caller wrapped in UnexpectedException.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns whatever object the server sends back, cast to LifecycleInterface. A value of another
    * type fails here with ClassCastException, which is rethrown unchanged.
    */
   public LifecycleInterface findParentLifecycle() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
         return (LifecycleInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public FolderInterface findParentObject() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
         return (FolderInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public ProjectInterface findParentProject() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
         return (ProjectInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public VersionInterface findParentVersion() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
         return (VersionInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public List getAccessControls() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public Map getAllPropertiesMap() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
         return (Map) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public List getAssociatedObjects(String association) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAssociatedObjects_47, new Object[]{association}, -8148529290345755162L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * FileNotFoundException gets its own clause so callers can tell a missing attachment from a
    * general service failure. It and RemoteException are unrelated IOException subclasses, so the
    * order of their two clauses does not matter.
    */
   public ContentInterface getAttachmentContent(String attachmentName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAttachmentContent_48, new Object[]{attachmentName}, -1960948503673154861L);
         return (ContentInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The attribute is read remotely on every call. Callers that need several attributes make fewer
    * round trips with getAttributes.
    */
   public String getAttribute(String attributeName) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAttribute_49, new Object[]{attributeName}, 2963675235010960570L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public Map getAttributes() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
         return (Map) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public AuthorizationUtilInterface getAuthorizationUtil() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
         return (AuthorizationUtilInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The returned stream is whatever the remote call delivers. Callers own it and close it as they
    * would any InputStream.
    */
   public InputStream getBinaryAttachment(String attachmentName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getBinaryAttachment_52, new Object[]{attachmentName}, -4434508598421637295L);
         return (InputStream) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public InputStream getBinaryFile(String fileName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getBinaryFile_53, new Object[]{fileName}, 827945639094940671L);
         return (InputStream) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The index is passed to the server unchecked, so any out-of-range error comes from the remote
    * side. It shows up either as a RuntimeException rethrown as is or as a ServiceException.
    */
   public PublicObjectInterface getChildAt(int index) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         // Primitive arguments must be boxed, because invoke takes an Object array. For example,
         // index 3 travels as an Integer holding 3.
         Object object = this.ref.invoke(this, $method_getChildAt_54, new Object[]{new Integer(index)}, -5303568000893013556L);
         return (PublicObjectInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The count and a later getChildAt are two separate remote calls. If the folder changes between
    * them, the index may no longer be valid.
    */
   public int getChildCount() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
         return (Integer)object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public List getChildren() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The type string is passed through as given. Any filtering on it, and how an empty or null
    * type is treated, is decided remotely.
    */
   public List getChildren(String type) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getChildren_57, new Object[]{type}, -7516628806672210400L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Unlike most methods here, this one declares no ServiceException. A checked failure on the
    * server arrives wrapped in UnexpectedException.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
         return (Comparator) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public PublicObjectContainerInterface getContainer() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
         return (PublicObjectContainerInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public ContentInterface getContent(String contentName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContent_60, new Object[]{contentName}, 2866950258644469729L);
         return (ContentInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public Date getContentCreateDate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
         return (Date) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public ContentInfo getContentInfo() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
         return (ContentInfo) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The boolean is boxed to the shared Boolean constants, so no new wrapper objects are created
    * for either value.
    */
   public List getContentItems(boolean recursive) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentItems_63, new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public Date getContentModifyDate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
         return (Date) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public Date getCreateDate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
         return (Date) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Declares only RemoteException, so a ServiceException raised remotely comes back as
    * UnexpectedException rather than as itself.
    */
   public String getDescription() throws RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public List getDocuments() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * IllegalStateException is unchecked. The first catch clause rethrows it, so its place in the
    * throws clause is documentation only.
    */
   public String getEntityKey() throws com.ralnoro.services.ServiceException, IllegalStateException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public String getEntityURL() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * As with the other List getters, the list is raw. Callers cast its elements themselves.
    */
   public List getExtensions() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns the template that describes this folder, cast to FolderTemplate. The object must
    * reach the client in a form that can be cast to that class, or the cast fails with
    * ClassCastException.
    */
   public FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L);
         return (FolderTemplate) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }
}
