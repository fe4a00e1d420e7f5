package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote prediction model. Every method hands its arguments to the
 * RemoteRef in ref and returns what the server sends back, so no model state is held here. RMI
 * marshals each argument, so it must be serializable or an exported remote object. A serialized
 * argument reaches the server as a copy.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each Method field must be the interface method whose hash is passed beside it in the matching
   * invoke call. The server picks the method to run by that long hash, so a changed signature
   * needs a new hash on both sides or the server rejects the call.
   */
  private static Method $method_addScoreCode_32;
  private static Method $method_addSubfolder_33;
  private static Method $method_addTextAttachment_34;
  private static Method $method_addTextFile_35;
  private static Method $method_addTransactionListener_36;
  private static Method $method_addUsedByPrototype_37;
  private static Method $method_addUserBinaryDoc_38;
  private static Method $method_addUserTextDoc_39;
  private static Method $method_checkin_40;
  private static Method $method_checkout_41;
  private static Method $method_commit_42;
  private static Method $method_copyTo_43;
  private static Method $method_countAssociatedObjects_44;
  private static Method $method_delete_45;
  private static Method $method_deleteAttribute_46;
  private static Method $method_deleteAttributes_47;
  private static Method $method_deleteItem_48;
  private static Method $method_deleteSubfolder_49;
  private static Method $method_destroy_50;
  private static Method $method_findParentLifecycle_51;
  private static Method $method_findParentObject_52;
  private static Method $method_findParentProject_53;
  private static Method $method_findParentVersion_54;
  private static Method $method_generatePostCode_55;
  private static Method $method_generatePreCode_56;
  private static Method $method_generateResultPackage_57;
  private static Method $method_generateScoreCode_58;
  /**
   * The six generateScoreCode overloads need separate fields and hashes, 58 through 63. The hash
   * is computed from the full method signature, not from the name alone, so overloads can never
   * share one.
   */
  private static Method $method_generateScoreCode_59;
  private static Method $method_generateScoreCode_60;
  private static Method $method_generateScoreCode_61;
  private static Method $method_generateScoreCode_62;
  private static Method $method_generateScoreCode_63;
  private static Method $method_getAccessControls_64;
  private static Method $method_getAllPropertiesMap_65;

  public ContentInterface addScoreCode(ReaderAdapter scoreFileContents)
    throws RemoteException, ServiceException
  {
    try
    {
      // This hash identifies addScoreCode(ReaderAdapter) to the server. It stays valid only while
      // the parameter list and $method_addScoreCode_32 still match it.
      Object localObject = this.ref.invoke(this, $method_addScoreCode_32, new Object[] { scoreFileContents }, 777169203333688277L);
      // The cast runs on the client. A reply of another type throws ClassCastException, which the
      // first catch rethrows unchanged. A null reply comes back as null.
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      // Unchecked failures pass through as they are, a ClassCastException from the cast included.
      // This catch must stay ahead of the one for Exception.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is declared by this method, so it is rethrown as is rather than wrapped.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception is not declared here. It is wrapped in UnexpectedException,
      // which is itself a RemoteException, so callers only ever see declared types.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addSubfolder(FolderInterface paramFolderInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // Void methods discard the invoke result. Only the exceptions tell the caller whether the
      // server call succeeded.
      this.ref.invoke(this, $method_addSubfolder_33, new Object[] { paramFolderInterface }, -2299804324852573816L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addTextAttachment(ReaderAdapter attachmentFileContents, String itemName, Map itemProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // ItemAlreadyExistsException has no catch of its own. It reaches the caller unwrapped only
      // as a ServiceException subtype; otherwise the last catch wraps it in UnexpectedException.
      Object localObject = this.ref.invoke(this, $method_addTextAttachment_34, new Object[] { attachmentFileContents, itemName, itemProperties }, 7153395595760515994L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addTextFile(ReaderAdapter fileReader, String itemName, boolean makeScoredFile)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // An Object[] cannot hold a primitive, so the flag is boxed. The shared Boolean constants
      // avoid a new object on every call.
      Object localObject = this.ref.invoke(this, $method_addTextFile_35, new Object[] { fileReader, itemName, makeScoredFile ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addTransactionListener(MetadataInterface transactionListener)
    throws RemoteException
  {
    try
    {
      // This method declares only RemoteException. A ServiceException from the server is therefore
      // not rethrown as is; the last catch wraps it in UnexpectedException.
      this.ref.invoke(this, $method_addTransactionListener_36, new Object[] { transactionListener }, -6511777332369908940L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addUsedByPrototype(MetadataInterface prototypeObject)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addUsedByPrototype_37, new Object[] { prototypeObject }, -56984416780417172L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addUserBinaryDoc(InputStreamAdapter theAdapter, String itemName)
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addUserBinaryDoc_38, new Object[] { theAdapter, itemName }, -6521436758570503462L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addUserTextDoc(ReaderAdapter theAdapter, String itemName)
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addUserTextDoc_39, new Object[] { theAdapter, itemName }, 3003759647225106942L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      // Methods without parameters pass null as the argument list rather than an empty array.
      this.ref.invoke(this, $method_checkin_40, null, -8833240841754761330L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      // checkout and checkin are separate remote calls. Nothing here ties one to the other, so a
      // checkout that fails partway leaves the server to decide the state.
      this.ref.invoke(this, $method_checkout_41, null, 6153307880765361497L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  // Loads a class by name; a missing class is rethrown as an error.
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // NoClassDefFoundError is an Error, so callers need not declare ClassNotFoundException. Only
      // the message is carried over; the original exception is not kept as the cause.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_42, null, 8461082169793485964L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public MetadataInterface copyTo(FolderInterface targetFolder, String newName)
    throws ServiceException, RemoteException
  {
    try
    {
      // newName and targetFolder go over the wire in this order. The returned MetadataInterface is
      // whatever the server sends, cast here without further checks.
      Object localObject = this.ref.invoke(this, $method_copyTo_43, new Object[] { targetFolder, newName }, -8693026299199155888L);
      return (MetadataInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      // The int result travels boxed as an Integer. A null reply makes intValue throw
      // NullPointerException, which the RuntimeException catch rethrows unchanged.
      Object localObject = this.ref.invoke(this, $method_countAssociatedObjects_44, new Object[] { association }, -8632884651968850056L);
      return ((Integer)localObject).intValue();
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_45, null, 5524676105212060426L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteAttribute(String attributeName)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_46, new Object[] { attributeName }, -7430859456983296692L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteAttributes(List attributeNames)
    throws ServiceException, RemoteException
  {
    try
    {
      // The list is marshalled as a whole, so every attribute name in it must be serializable. An
      // empty list still costs one round trip.
      this.ref.invoke(this, $method_deleteAttributes_47, new Object[] { attributeNames }, 5911159917882062437L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_48, new Object[] { item }, -237655255180519283L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteSubfolder(String folderName)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteSubfolder_49, new Object[] { folderName }, 6688590737044009946L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void destroy()
    throws RemoteException
  {
    try
    {
      // Like addTransactionListener, destroy declares only RemoteException. Any checked server
      // failure, a ServiceException included, comes back wrapped in UnexpectedException.
      this.ref.invoke(this, $method_destroy_50, null, 6818594404755407126L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentLifecycle_51, null, 7437220525979490569L);
      return (LifecycleInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentObject_52, null, 3393133954005604187L);
      return (FolderInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentProject_53, null, -5669489369252394491L);
      return (ProjectInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentVersion_54, null, 365826195154797513L);
      return (VersionInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generatePostCode()
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_generatePostCode_55, null, 1159071026722736862L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generatePreCode()
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_generatePreCode_56, null, -5286630120294998088L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ResultPackageInterface generateResultPackage()
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_generateResultPackage_57, null, 80140551560539586L);
      return (ResultPackageInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generateScoreCode(PhysicalTableInterface table1)
    throws RemoteException, ServiceException
  {
    try
    {
      // The single-table form has its own hash. Passing null for table1 still sends a call, and
      // the server decides what a missing table means.
      Object localObject = this.ref.invoke(this, $method_generateScoreCode_58, new Object[] { table1 }, -865134694765349354L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generateScoreCode(PhysicalTableInterface table1, PhysicalTableInterface table2)
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_generateScoreCode_59, new Object[] { table1, table2 }, 363013169666995195L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface defaultLibrary)
    throws RemoteException, ServiceException
  {
    try
    {
      // This overload and the one taking a Map both take two arguments with a table first. They
      // differ only in the second parameter type, so each must keep its own Method and hash.
      Object localObject = this.ref.invoke(this, $method_generateScoreCode_60, new Object[] { table, defaultLibrary }, -1147130695201568328L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generateScoreCode(PhysicalTableInterface table, Map options)
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_generateScoreCode_61, new Object[] { table, options }, -918789587032214528L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generateScoreCode(PhysicalTableInterface table1, Map options1, PhysicalTableInterface table2, Map options2)
    throws RemoteException, ServiceException
  {
    try
    {
      // The array order must match the parameter order of $method_generateScoreCode_62: table1,
      // options1, table2, options2. Two swapped entries of the same type would still unmarshal and
      // reach the wrong parameters.
      Object localObject = this.ref.invoke(this, $method_generateScoreCode_62, new Object[] { table1, options1, table2, options2 }, 6438989867950336599L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String generateScoreCode(PhysicalTableInterface table, Map options1, Map options2)
    throws RemoteException, ServiceException
  {
    try
    {
      // Here the one table comes first and the two maps follow in order. Changing this order
      // breaks the pairing with $method_generateScoreCode_63 in the same way.
      Object localObject = this.ref.invoke(this, $method_generateScoreCode_63, new Object[] { table, options1, options2 }, -6074129400584951369L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      // The reply is cast to List as it arrives. A null reply is returned as null, not as an empty
      // list.
      Object localObject = this.ref.invoke(this, $method_getAccessControls_64, null, 2025869076689622458L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try
    {
      // A null reply is returned as null, not as an empty map, because no default is substituted
      // here.
      Object localObject = this.ref.invoke(this, $method_getAllPropertiesMap_65, null, 8491287821672854026L);
      return (Map)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
