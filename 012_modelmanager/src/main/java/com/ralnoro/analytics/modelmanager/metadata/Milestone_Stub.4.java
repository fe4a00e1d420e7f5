package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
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
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub for a milestone: each method forwards its call to the remote reference
// and returns the result.
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Each static Method field is the reflected interface method that one forwarding method below
   * passes to ref.invoke. The invoke call identifies the remote operation by the long hash, while
   * the Method object is handed to the remote reference layer. A method added here needs both its
   * own field and its own hash.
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
  private static Method $method_getActualEndDate_46;
  private static Method $method_getActualStartDate_47;
  private static Method $method_getAllPropertiesMap_48;
  private static Method $method_getAssociatedObjects_49;
  private static Method $method_getAttachmentContent_50;
  private static Method $method_getAttribute_51;
  private static Method $method_getAttributes_52;
  private static Method $method_getAuthorizationUtil_53;
  private static Method $method_getBinaryAttachment_54;
  private static Method $method_getBinaryFile_55;
  private static Method $method_getChildAt_56;
  private static Method $method_getChildCount_57;
  /**
   * getChildren has two fields because the no-argument overload and the String overload are
   * separate remote operations. Each has its own hash, so neither field can stand in for the
   * other.
   */
  private static Method $method_getChildren_58;
  private static Method $method_getChildren_59;
  private static Method $method_getComparator_60;
  private static Method $method_getContainer_61;
  private static Method $method_getContent_62;
  private static Method $method_getContentCreateDate_63;
  private static Method $method_getContentInfo_64;
  private static Method $method_getContentItems_65;
  private static Method $method_getContentModifyDate_66;
  private static Method $method_getCreateDate_67;
  private static Method $method_getDescription_68;
  private static Method $method_getDocuments_69;
  private static Method $method_getEntityKey_70;
  private static Method $method_getEntityURL_71;
  private static Method $method_getExtensions_72;
  private static Method $method_getFolderTemplate_73;
  private static Method $method_getFolderType_74;

  @Override
  public void delete() throws ServiceException, RemoteException {
    {
      try {
        // With no parameters, no argument array is built and null is passed to invoke.
        Object[] args = null;
        // The long argument is the RMI method hash of this exact signature, and the server uses it
        // to find which method to run. If the interface signature changes while this constant
        // stays the same, the call no longer matches on the server and fails at run time, not at
        // compile time.
        ref.invoke(this, $method_delete_35, args, 5524676105212060426L);
      } catch (RuntimeException ex) {
        // RuntimeException is caught first so unchecked failures reach the caller unchanged rather
        // than falling into the catch-all below. This covers those thrown on the server, as well
        // as a ClassCastException or NullPointerException raised here while converting the result.
        throw ex;
      } catch (RemoteException ex) {
        // RemoteException is rethrown as it is, so transport failures keep their own type. It must
        // be caught before the generic Exception clause, or it would be wrapped again.
        throw ex;
      } catch (ServiceException ex) {
        // ServiceException is declared by delete, so it passes through unchanged. A method that
        // does not declare it has no such clause, and there a ServiceException would end in the
        // wrapping branch.
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public void deleteAttribute(java.lang.String attributeName) throws ServiceException, RemoteException {
    {
      try {
        // The array holds the arguments in the same order as the remote method's parameters. A
        // null attributeName is placed in the array like any other value.
        Object[] args = new Object[]{attributeName};
        ref.invoke(this, $method_deleteAttribute_36, args, -7430859456983296692L);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public void deleteAttributes(List attributes) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{attributes};
        // The list is sent as a call argument, so its elements must be transferable by RMI for the
        // call to succeed.
        ref.invoke(this, $method_deleteAttributes_37, args, 5911159917882062437L);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{item};
        // The item is sent as an argument, so the remote side acts on what it receives, not on
        // this caller's local object.
        ref.invoke(this, $method_deleteItem_38, args, -237655255180519283L);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public void deleteSubfolder(java.lang.String path) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{path};
        ref.invoke(this, $method_deleteSubfolder_39, args, 6688590737044009946L);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * destroy declares only RemoteException, so its catch list has no ServiceException clause. Any
   * other checked exception from the server is wrapped.
   */
  @Override
  public void destroy() throws RemoteException {
    {
      try {
        Object[] args = null;
        ref.invoke(this, $method_destroy_40, args, 6818594404755407126L);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_findParentLifecycle_41, args, 7437220525979490569L);
        // The cast is unchecked at compile time. If the server returns another type, the
        // ClassCastException goes out through the RuntimeException clause without being wrapped. A
        // null result passes the cast and is returned as null.
        return (LifecycleInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public FolderInterface findParentObject() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_findParentObject_42, args, 3393133954005604187L);
        return (FolderInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public ProjectInterface findParentProject() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_findParentProject_43, args, -5669489369252394491L);
        return (ProjectInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public VersionInterface findParentVersion() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_findParentVersion_44, args, 365826195154797513L);
        return (VersionInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public List getAccessControls() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getAccessControls_45, args, 2025869076689622458L);
        return (List) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * Only RemoteException is declared here, so any other checked exception thrown by the remote
   * getter ends up wrapped in UnexpectedException.
   */
  @Override
  public Date getActualEndDate() throws RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getActualEndDate_46, args, -7549730365617279129L);
        return (Date) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * Same exception rule as getActualEndDate: only RemoteException is declared, and every other
   * checked exception is wrapped.
   */
  @Override
  public Date getActualStartDate() throws RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getActualStartDate_47, args, 5000315015538789623L);
        return (Date) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public Map getAllPropertiesMap() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getAllPropertiesMap_48, args, 8491287821672854026L);
        return (Map) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public List getAssociatedObjects(java.lang.String assocType) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{assocType};
        Object result = ref.invoke(this, $method_getAssociatedObjects_49, args, -8148529290345755162L);
        return (List) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * FileNotFoundException is declared, so it gets its own pass-through clause. Without that clause
   * it would be caught by Exception and reach the caller wrapped.
   */
  @Override
  public ContentInterface getAttachmentContent(java.lang.String name) throws ServiceException, FileNotFoundException, RemoteException {
    {
      try {
        Object[] args = new Object[]{name};
        Object result = ref.invoke(this, $method_getAttachmentContent_50, args, -1960948503673154861L);
        return (ContentInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (FileNotFoundException ex) {
        // FileNotFoundException is caught before the generic Exception clause so callers can still
        // catch it by its own type.
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public String getAttribute(java.lang.String propName) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{propName};
        Object result = ref.invoke(this, $method_getAttribute_51, args, 2963675235010960570L);
        return (String) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public Map getAttributes() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getAttributes_52, args, 763275660637133954L);
        return (Map) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getAuthorizationUtil_53, args, -999185121169981046L);
        return (AuthorizationUtilInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * The stream comes back as the invoke result, so reading it depends on what RMI delivers for
   * that object, not on any local file.
   */
  @Override
  public InputStream getBinaryAttachment(java.lang.String name) throws ServiceException, FileNotFoundException, RemoteException {
    {
      try {
        Object[] args = new Object[]{name};
        Object result = ref.invoke(this, $method_getBinaryAttachment_54, args, -4434508598421637295L);
        return (InputStream) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (FileNotFoundException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * Same exception rule as getBinaryAttachment: ServiceException and FileNotFoundException are
   * rethrown unchanged, and other checked exceptions are wrapped.
   */
  @Override
  public InputStream getBinaryFile(java.lang.String path) throws ServiceException, FileNotFoundException, RemoteException {
    {
      try {
        Object[] args = new Object[]{path};
        Object result = ref.invoke(this, $method_getBinaryFile_55, args, 827945639094940671L);
        return (InputStream) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (FileNotFoundException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
    {
      try {
        // invoke takes only objects, so the int index is boxed before sending. Range checks on the
        // index, if any, happen on the remote side, and a failure there comes back as whatever
        // exception the server raises.
        Object[] args = new Object[]{new Integer(index)};
        Object result = ref.invoke(this, $method_getChildAt_56, args, -5303568000893013556L);
        return (PublicObjectInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public int getChildCount() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getChildCount_57, args, -4047708983218406137L);
        // The remote count arrives boxed and is unboxed here. A null result would throw
        // NullPointerException, which leaves through the RuntimeException clause.
        return ((Integer) result).intValue();
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public List getChildren() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getChildren_58, args, -959599642688700452L);
        return (List) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * This overload has a different hash from getChildren(). Swapping the two Method fields or
   * hashes would run the wrong remote method.
   */
  @Override
  public List getChildren(java.lang.String name) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{name};
        Object result = ref.invoke(this, $method_getChildren_59, args, -7516628806672210400L);
        return (List) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * Only RemoteException is declared. The comparator is returned as an object received over RMI,
   * not as a reference to the server's instance.
   */
  @Override
  public Comparator getComparator() throws RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getComparator_60, args, -2334929987352635315L);
        return (Comparator) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getContainer_61, args, 3548151657593238510L);
        return (PublicObjectContainerInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * Same exception rule as getAttachmentContent: FileNotFoundException keeps its type, and
   * undeclared checked exceptions are wrapped.
   */
  @Override
  public ContentInterface getContent(java.lang.String path) throws ServiceException, FileNotFoundException, RemoteException {
    {
      try {
        Object[] args = new Object[]{path};
        Object result = ref.invoke(this, $method_getContent_62, args, 2866950258644469729L);
        return (ContentInterface) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (FileNotFoundException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public Date getContentCreateDate() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getContentCreateDate_63, args, -6786159478504750201L);
        return (Date) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public ContentInfo getContentInfo() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getContentInfo_64, args, 8273143324107921735L);
        return (ContentInfo) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public List getContentItems(boolean expand) throws ServiceException, RemoteException {
    {
      try {
        // The boolean is boxed to one of the two shared Boolean constants, because invoke takes
        // only objects.
        Object[] args = new Object[]{expand ? Boolean.TRUE : Boolean.FALSE};
        Object result = ref.invoke(this, $method_getContentItems_65, args, -7352497924146843144L);
        return (List) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public Date getContentModifyDate() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getContentModifyDate_66, args, -2539239537873965391L);
        return (Date) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public Date getCreateDate() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getCreateDate_67, args, 8951706297049082161L);
        return (Date) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * getDescription declares only RemoteException, so a checked exception from the remote getter
   * comes back wrapped.
   */
  @Override
  public String getDescription() throws RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getDescription_68, args, 6422245352532609268L);
        return (String) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public List getDocuments() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getDocuments_69, args, 9220837545405194418L);
        return (List) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * IllegalStateException is unchecked, so the RuntimeException clause already passes it through
   * and it needs no clause of its own.
   */
  @Override
  public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getEntityKey_70, args, -4451258846044427579L);
        return (String) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public String getEntityURL() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getEntityURL_71, args, -7922427105319074282L);
        return (String) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  @Override
  public List getExtensions() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getExtensions_72, args, -6484744825045916060L);
        return (List) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * The template is returned as the object received by invoke, and any change made to it applies
   * only to that returned object.
   */
  @Override
  public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getFolderTemplate_73, args, 6119382647453025159L);
        return (FolderTemplate) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * The result is cast to String. A non-string result fails with ClassCastException and passes
   * through unwrapped.
   */
  @Override
  public java.lang.String getFolderType() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_getFolderType_74, args, 82485119353721794L);
        return (String) result;
      } catch (RuntimeException ex) {
        throw ex;
      } catch (RemoteException ex) {
        throw ex;
      } catch (ServiceException ex) {
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }
}
