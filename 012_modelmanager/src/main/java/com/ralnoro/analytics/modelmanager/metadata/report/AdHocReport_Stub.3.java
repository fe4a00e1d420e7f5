package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Remote stub for a report object. Each forwarder calls the server
 * through the stub reference and rethrows the declared exceptions.
 */
public final class AdHocReport_Stub
    extends RemoteStub
    implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each static field holds the interface method that the forwarder of the same name passes to
   * ref.invoke. The number at the end only keeps entries apart, for example the two getChildren
   * overloads.
   */
  private static java.lang.reflect.Method $method_copyTo_33;
  private static java.lang.reflect.Method $method_countAssociatedObjects_34;
  private static java.lang.reflect.Method $method_delete_35;
  private static java.lang.reflect.Method $method_deleteAttribute_36;
  private static java.lang.reflect.Method $method_deleteAttributes_37;
  private static java.lang.reflect.Method $method_deleteItem_38;
  private static java.lang.reflect.Method $method_deleteSubfolder_39;
  private static java.lang.reflect.Method $method_destroy_40;
  private static java.lang.reflect.Method $method_findParentLifecycle_41;
  private static java.lang.reflect.Method $method_findParentObject_42;
  private static java.lang.reflect.Method $method_findParentProject_43;
  private static java.lang.reflect.Method $method_findParentVersion_44;
  private static java.lang.reflect.Method $method_generateCode_45;
  private static java.lang.reflect.Method $method_generateCodeForNonFirstAggregatedReport_46;
  private static java.lang.reflect.Method $method_generateCodeForTheFirstAggregatedReport_47;
  private static java.lang.reflect.Method $method_generateModelListDataset_48;
  private static java.lang.reflect.Method $method_getAccessControls_49;
  private static java.lang.reflect.Method $method_getAllPropertiesMap_50;
  private static java.lang.reflect.Method $method_getAssociatedObjects_51;
  private static java.lang.reflect.Method $method_getAttachmentContent_52;
  private static java.lang.reflect.Method $method_getAttribute_53;
  private static java.lang.reflect.Method $method_getAttributes_54;
  private static java.lang.reflect.Method $method_getAuthorizationUtil_55;
  private static java.lang.reflect.Method $method_getBinaryAttachment_56;
  private static java.lang.reflect.Method $method_getBinaryFile_57;
  private static java.lang.reflect.Method $method_getChildAt_58;
  private static java.lang.reflect.Method $method_getChildCount_59;
  private static java.lang.reflect.Method $method_getChildren_60;
  /**
   * getChildren is overloaded, so it has two Method fields. Each one pairs with its own hash in
   * the matching forwarder, and swapping them sends a call to the other overload.
   */
  private static java.lang.reflect.Method $method_getChildren_61;
  private static java.lang.reflect.Method $method_getComparator_62;
  private static java.lang.reflect.Method $method_getContainer_63;
  private static java.lang.reflect.Method $method_getContent_64;
  private static java.lang.reflect.Method $method_getContentCreateDate_65;
  private static java.lang.reflect.Method $method_getContentInfo_66;
  private static java.lang.reflect.Method $method_getContentItems_67;
  private static java.lang.reflect.Method $method_getContentModifyDate_68;

  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_copyTo_33,
                   new java.lang.Object[] {folder, name},
                   -8693026299199155888L);
      // A result of any other type fails this cast with ClassCastException, which the first catch
      // rethrows as is. A null result passes the cast unchanged.
      return ((MetadataInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      // UnexpectedException is itself a RemoteException, so this wrap keeps the method inside its
      // throws clause. An undeclared checked exception still reaches the caller as a remote
      // failure, with the original kept as the cause.
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Each call is its own round trip. A count taken here and a later getAssociatedObjects for the
   * same association are two separate calls, and the server's state may change between them.
   */
  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_countAssociatedObjects_34,
                   new java.lang.Object[] {association},
                   -8632884651968850056L);
      // The server's int arrives boxed as an Integer. A null result would throw
      // NullPointerException on unboxing, and that passes through unwrapped as a RuntimeException.
      return ((java.lang.Integer) result).intValue();
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void delete()
    throws ServiceException, RemoteException
  {
    try {
      // Calls without parameters pass a null argument array. If a parameter is added, the array
      // must carry one value per parameter, in declared order.
      ref.invoke(this, $method_delete_35,
                 (java.lang.Object[]) null,
                 5524676105212060426L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try {
      ref.invoke(this, $method_deleteAttribute_36,
                 new java.lang.Object[] {name},
                 -7430859456983296692L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The names list is marshalled with every element it holds. If RMI cannot send the list or any
   * element, the call fails with a RemoteException before the server runs.
   */
  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try {
      ref.invoke(this, $method_deleteAttributes_37,
                 new java.lang.Object[] {names},
                 5911159917882062437L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The item is sent as an argument. If it is an exported remote object it travels as a reference;
   * otherwise it must be serializable to be sent at all.
   */
  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try {
      ref.invoke(this, $method_deleteItem_38,
                 new java.lang.Object[] {item},
                 -237655255180519283L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void deleteSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
      ref.invoke(this, $method_deleteSubfolder_39,
                 new java.lang.Object[] {name},
                 6688590737044009946L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void destroy()
    throws RemoteException
  {
    try {
      ref.invoke(this, $method_destroy_40,
                 (java.lang.Object[]) null,
                 6818594404755407126L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (java.lang.Exception exception) {
      // destroy declares only RemoteException, so a ServiceException thrown on the server lands in
      // this catch and reaches the caller wrapped in UnexpectedException, not as a
      // ServiceException.
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentLifecycle_41,
                   (java.lang.Object[]) null,
                   7437220525979490569L);
      return ((LifecycleInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentObject_42,
                   (java.lang.Object[]) null,
                   3393133954005604187L);
      return ((FolderInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentProject_43,
                   (java.lang.Object[]) null,
                   -5669489369252394491L);
      return ((ProjectInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentVersion_44,
                   (java.lang.Object[]) null,
                   365826195154797513L);
      return ((VersionInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public String generateCode()
    throws RemoteException, ServiceException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateCode_45,
                   (java.lang.Object[]) null,
                   7993456544603573493L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The non-first variant takes no arguments, while generateCodeForTheFirstAggregatedReport takes
   * two. Each has its own Method field and hash, so they cannot share a forwarder.
   */
  public String generateCodeForNonFirstAggregatedReport()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateCodeForNonFirstAggregatedReport_46,
                   (java.lang.Object[]) null,
                   2705222447360917130L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public String generateCodeForTheFirstAggregatedReport(String firstValue, String secondValue)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateCodeForTheFirstAggregatedReport_47,
                   new java.lang.Object[] {firstValue, secondValue},
                   7128395620803842686L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public String[] generateModelListDataset()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateModelListDataset_48,
                   (java.lang.Object[]) null,
                   -7468641295376710570L);
      // The result is cast to String[] as a whole. A null array passes through, and the stub does
      // not check individual elements.
      return ((java.lang.String[]) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The raw List gives no element-type check at this boundary. A wrong element type only shows up
   * when the caller casts an element.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAccessControls_49,
                   (java.lang.Object[]) null,
                   2025869076689622458L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The raw Map gives no key or value type check here. A mismatch only surfaces when the caller
   * casts an entry.
   */
  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAllPropertiesMap_50,
                   (java.lang.Object[]) null,
                   8491287821672854026L);
      return ((Map) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Same association argument as countAssociatedObjects, but the list comes back in a separate
   * call. Its size can differ from an earlier count.
   */
  public List getAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAssociatedObjects_51,
                   new java.lang.Object[] {association},
                   -8148529290345755162L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Like getContent and getBinaryAttachment, this declares FileNotFoundException besides the
   * service and remote failures. All three are rethrown unchanged.
   */
  public ContentInterface getAttachmentContent(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAttachmentContent_52,
                   new java.lang.Object[] {name},
                   -1960948503673154861L);
      return ((ContentInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      // FileNotFoundException is rethrown as its own type, so callers can tell a missing named
      // item from a service or transport failure.
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAttribute_53,
                   new java.lang.Object[] {name},
                   2963675235010960570L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Same raw-Map rule as getAllPropertiesMap: entry types are not checked until the caller casts
   * them.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAttributes_54,
                   (java.lang.Object[]) null,
                   763275660637133954L);
      return ((Map) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The returned object is cast to the interface type. If the server sends an exported remote
   * object, calls on it are further round trips.
   */
  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAuthorizationUtil_55,
                   (java.lang.Object[]) null,
                   -999185121169981046L);
      return ((AuthorizationUtilInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public InputStream getBinaryAttachment(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getBinaryAttachment_56,
                   new java.lang.Object[] {name},
                   -4434508598421637295L);
      // The stream reaches the client through RMI marshalling, so the server must return a type
      // RMI can send. Once it is returned, the caller holds the stream and is responsible for
      // closing it.
      return ((InputStream) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public InputStream getBinaryFile(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getBinaryFile_57,
                   new java.lang.Object[] {name},
                   827945639094940671L);
      // As with getBinaryAttachment, the returned stream must be a type RMI can marshal, and the
      // caller closes it. A missing name is reported as FileNotFoundException, not as null.
      return ((InputStream) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * getChildAt and getChildCount are separate round trips. The children can change between the two
   * calls, so an index taken from an earlier count may no longer be valid.
   */
  public PublicObjectInterface getChildAt(int index)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getChildAt_58,
                   new java.lang.Object[] {new java.lang.Integer(index)},
                   -5303568000893013556L);
      return ((PublicObjectInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public int getChildCount()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getChildCount_59,
                   (java.lang.Object[]) null,
                   -4047708983218406137L);
      return ((java.lang.Integer) result).intValue();
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public List getChildren()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getChildren_60,
                   (java.lang.Object[]) null,
                   -959599642688700452L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public List getChildren(String filter)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getChildren_61,
                   new java.lang.Object[] {filter},
                   -7516628806672210400L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Only RemoteException is declared, so the catch list below has no ServiceException branch. The
   * returned comparator must itself be a type RMI can send back.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getComparator_62,
                   (java.lang.Object[]) null,
                   -2334929987352635315L);
      return ((Comparator) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (java.lang.Exception exception) {
      // getComparator also declares only RemoteException, so any checked exception from the
      // server, ServiceException included, is wrapped here.
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * A null container passes the cast unchanged. Any other type that does not implement the
   * interface fails with ClassCastException.
   */
  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContainer_63,
                   (java.lang.Object[]) null,
                   3548151657593238510L);
      return ((PublicObjectContainerInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * This has the same shape as getAttachmentContent but a separate Method field and hash. The
   * server tells the two calls apart only by those.
   */
  public ContentInterface getContent(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContent_64,
                   new java.lang.Object[] {name},
                   2866950258644469729L);
      return ((ContentInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The cast accepts null, so a missing create date reaches the caller as null rather than as an
   * exception.
   */
  public Date getContentCreateDate()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentCreateDate_65,
                   (java.lang.Object[]) null,
                   -6786159478504750201L);
      return ((java.util.Date) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public ContentInfo getContentInfo()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentInfo_66,
                   (java.lang.Object[]) null,
                   8273143324107921735L);
      return ((ContentInfo) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public List getContentItems(boolean flag)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentItems_67,
                   new java.lang.Object[] {flag ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE},
                   -7352497924146843144L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * As with the create date, a null result passes through the cast unchanged.
   */
  public Date getContentModifyDate()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentModifyDate_68,
                   (java.lang.Object[]) null,
                   -2539239537873965391L);
      return ((java.util.Date) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

}
