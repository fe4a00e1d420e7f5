package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI proxy for a template folder. Every public method packs its arguments into an
 * Object[] and sends them through the RemoteRef in ref, so no folder logic runs in this JVM. The
 * class is final, and its method set has to match what the remote object exposes.
 */
public final class Template_Stub extends RemoteStub
  implements TemplateInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each static Method field is paired with one long identifier in its method's invoke call. Both
   * must name the same remote method. Reusing a field or a number for another method would
   * dispatch the call to the wrong operation.
   */
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAssociation_2;
  private static Method $method_addAttribute_3;
  private static Method $method_addAttributes_4;
  private static Method $method_addBinaryAttachment_5;
  private static Method $method_addBinaryFile_6;
  private static Method $method_addChild_7;
  private static Method $method_addDocument_8;
  private static Method $method_addExtension_9;
  private static Method $method_addGroup_10;
  private static Method $method_addHistory_11;
  private static Method $method_addImplementor_12;
  private static Method $method_addItem_13;
  private static Method $method_addKeyword_14;
  private static Method $method_addNewItem_15;
  private static Method $method_addNote_16;
  /**
   * The two addObjectProperty overloads need separate Method fields and separate identifiers,
   * because the remote side tells overloads apart by signature, not by name.
   */
  private static Method $method_addObjectProperty_17;
  private static Method $method_addObjectProperty_18;
  private static Method $method_addPermissions_19;
  private static Method $method_addProcessorInterface_20;
  private static Method $method_addPrompt_21;
  private static Method $method_addPropertySet_22;
  private static Method $method_addRemark_23;
  private static Method $method_addResponsibleParty_24;
  private static Method $method_addSubfolder_25;
  private static Method $method_addTextAttachment_26;
  private static Method $method_addTextFile_27;
  private static Method $method_addTransactionListener_28;
  private static Method $method_addUsedByPrototype_29;
  private static Method $method_checkin_30;
  private static Method $method_checkout_31;
  private static Method $method_commit_32;
  private static Method $method_copyTo_33;

  /**
   * The RemoteRef is the only connection to the server. Every call below goes through it, so the
   * stub holds no state of its own beyond this reference.
   */
  public Template_Stub(RemoteRef paramRemoteRef)
  {
    // RemoteStub keeps the reference in the inherited ref field, which all methods use.
    super(paramRemoteRef);
  }

  /**
   * A call with no arguments passes null as the argument array, not an empty array.
   */
  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long is the operation identifier RemoteRef.invoke expects. It must match the server's
      // entry for this method, or the call fails on the remote side.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException localRuntimeException)
    {
      // Unchecked exceptions, whether raised locally or thrown back from the server, reach the
      // caller unchanged. This catch must stay ahead of the Exception catch below, or they would
      // be wrapped.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // RemoteException is declared, so connection and marshalling failures are rethrown as they
      // are.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is declared too and passes through unchanged.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception cannot leave through this signature, so it is wrapped. Callers
      // then see UnexpectedException, a RemoteException, with the real exception as its cause.
      // This catch has to stay last.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // The array order must match the remote method's parameter order. RMI marshals by position,
      // not by name.
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramAccessControlEntryInterface;
      // Each argument must be Serializable or a Remote object for marshalling to succeed.
      // Otherwise the call fails with a RemoteException before reaching the server.
      this.ref.invoke(this, $method_addAccessControl_1, arrayOfObject, -1959013048160515739L);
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

  public void addAssociation(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramMetadataInterface;
      this.ref.invoke(this, $method_addAssociation_2, arrayOfObject, 2885151860097553276L);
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

  public void addAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      // For two String parameters the order matters and cannot be checked: swapping them still
      // marshals and still reaches the server, only with the values exchanged.
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      this.ref.invoke(this, $method_addAttribute_3, arrayOfObject, 761079132610767109L);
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

  public void addAttributes(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramMap;
      this.ref.invoke(this, $method_addAttributes_4, arrayOfObject, 7593328259419364732L);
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

  /**
   * ItemAlreadyExistsException gets no catch of its own. It reaches the caller unchanged only if
   * it is a ServiceException or RemoteException, and otherwise arrives wrapped in
   * UnexpectedException.
   */
  public ContentInterface addBinaryAttachment(InputStream paramInputStream, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      // The stream is marshalled like any other argument, so the object passed must itself be
      // Serializable or Remote. Being an InputStream is not enough.
      arrayOfObject[0] = paramInputStream;
      arrayOfObject[1] = paramString;
      arrayOfObject[2] = paramMap;
      Object localObject = this.ref.invoke(this, $method_addBinaryAttachment_5, arrayOfObject, 4499547475465171979L);
      // The cast runs inside the try. A result of another type gives a ClassCastException, which
      // the RuntimeException catch passes to the caller. A null result passes the cast and is
      // returned as null.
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

  public ContentInterface addBinaryFile(InputStream paramInputStream, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = paramInputStream;
      arrayOfObject[1] = paramString;
      // Object[] cannot hold a primitive, so the flag is boxed. The shared Boolean constants avoid
      // allocating a new wrapper on each call.
      arrayOfObject[2] = (paramBoolean ? Boolean.TRUE : Boolean.FALSE);
      Object localObject = this.ref.invoke(this, $method_addBinaryFile_6, arrayOfObject, 8776158346438676333L);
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

  public void addChild(PublicObjectInterface paramPublicObjectInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramPublicObjectInterface;
      this.ref.invoke(this, $method_addChild_7, arrayOfObject, 8733002581666919890L);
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

  /**
   * DocumentInterface is written fully qualified because it is not among the imports. Either form
   * names the same type.
   */
  public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface paramDocumentInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramDocumentInterface;
      this.ref.invoke(this, $method_addDocument_8, arrayOfObject, -8602279291696268165L);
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

  public void addExtension(String paramString1, String paramString2, String paramString3)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      arrayOfObject[2] = paramString3;
      this.ref.invoke(this, $method_addExtension_9, arrayOfObject, -8576251689251054743L);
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

  public void addGroup(GroupInterface paramGroupInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramGroupInterface;
      this.ref.invoke(this, $method_addGroup_10, arrayOfObject, -4510615404322099249L);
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

  public void addHistory(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      this.ref.invoke(this, $method_addHistory_11, arrayOfObject, 1291587196713431389L);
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

  public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramSoftwareComponentInterface;
      this.ref.invoke(this, $method_addImplementor_12, arrayOfObject, 3671917689200591261L);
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

  public void addItem(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramMetadataInterface;

      this.ref.invoke(this, $method_addItem_13, arrayOfObject, 1318004444555907147L);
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

  public void addKeyword(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramString;

      this.ref.invoke(this, $method_addKeyword_14, arrayOfObject, 4441610229541387665L);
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

  public MetadataInterface addNewItem(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;

      // The returned MetadataInterface is whatever RMI unmarshals. This stub does not check or
      // change it beyond the cast.
      Object localObject = this.ref.invoke(this, $method_addNewItem_15, arrayOfObject, -4082275052932016335L);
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

  public void addNote(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramString;
      this.ref.invoke(this, $method_addNote_16, arrayOfObject, 7712534430750563219L);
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

  public void addObjectProperty(PropertyInterface paramPropertyInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramPropertyInterface;

      this.ref.invoke(this, $method_addObjectProperty_17, arrayOfObject, -201275909706460916L);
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

  public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4)
    throws ServiceException, RemoteException
  {
    try
    {
      // Four String parameters with no types to tell them apart: the array slots fix their meaning
      // on the remote side, so callers must keep this order.
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      arrayOfObject[2] = paramString3;
      arrayOfObject[3] = paramString4;
      this.ref.invoke(this, $method_addObjectProperty_18, arrayOfObject, -623876053988348648L);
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

  /**
   * Both lists travel as marshalled arguments, so every element must be marshallable. One element
   * that is not fails the whole call.
   */
  public void addPermissions(List paramList1, List paramList2)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramList1;
      arrayOfObject[1] = paramList2;
      this.ref.invoke(this, $method_addPermissions_19, arrayOfObject, 4266949707165814556L);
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

  public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramString;
      arrayOfObject[1] = paramProcessorInterface;
      this.ref.invoke(this, $method_addProcessorInterface_20, arrayOfObject, 765618523448401727L);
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

  public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramBaseOMRPromptInterface;

      this.ref.invoke(this, $method_addPrompt_21, arrayOfObject, 2387313239210872053L);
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

  public void addPropertySet(PropertySetInterface paramPropertySetInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramPropertySetInterface;

      this.ref.invoke(this, $method_addPropertySet_22, arrayOfObject, -5307732752993837446L);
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

  public void addRemark(RemarksInterface paramRemarksInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramRemarksInterface;
      this.ref.invoke(this, $method_addRemark_23, arrayOfObject, 1300461909816599354L);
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

  public void addResponsibleParty(Responsibility paramResponsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramResponsibility;

      this.ref.invoke(this, $method_addResponsibleParty_24, arrayOfObject, -4792776271873261033L);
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

  public void addSubfolder(FolderInterface paramFolderInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramFolderInterface;
      this.ref.invoke(this, $method_addSubfolder_25, arrayOfObject, -2299804324852573816L);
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

  public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = paramReaderAdapter;
      arrayOfObject[1] = paramString;
      arrayOfObject[2] = paramMap;
      Object localObject = this.ref.invoke(this, $method_addTextAttachment_26, arrayOfObject, 7153395595760515994L);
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

  public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = paramReaderAdapter;
      arrayOfObject[1] = paramString;
      // Same boxing as in addBinaryFile. The remote side receives the primitive boolean.
      arrayOfObject[2] = (paramBoolean ? Boolean.TRUE : Boolean.FALSE);
      Object localObject = this.ref.invoke(this, $method_addTextFile_27, arrayOfObject, 6254390870076034583L);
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

  /**
   * Only RemoteException is declared here. Any other checked exception from the remote side, a
   * ServiceException included unless it is a RemoteException, arrives wrapped in
   * UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface paramMetadataInterface)
    throws RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramMetadataInterface;
      // There is no ServiceException catch in this method. Adding one without declaring it in the
      // signature would not compile.
      this.ref.invoke(this, $method_addTransactionListener_28, arrayOfObject, -6511777332369908940L);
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

  public void addUsedByPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramMetadataInterface;
      this.ref.invoke(this, $method_addUsedByPrototype_29, arrayOfObject, -56984416780417172L);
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
      // checkin, checkout and commit send no arguments, so null goes in the argument slot. Their
      // effects depend entirely on the server's state for this object.
      this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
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
      this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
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

  /**
   * Loads a class by name from a static context. A missing class becomes NoClassDefFoundError, so
   * callers need not declare a checked exception.
   */
  static Class class$(String paramString)
  {
    try
    {
      // Class.forName resolves through the caller's class loader and initializes the class on
      // first load.
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Only the message is carried over. The original ClassNotFoundException is not attached as
      // the cause.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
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

  /**
   * The folder and the name both travel to the server. The copy it returns comes back as a
   * MetadataInterface through the same cast as the other methods.
   */
  public MetadataInterface copyTo(FolderInterface paramFolderInterface, String paramString) throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramFolderInterface;
      arrayOfObject[1] = paramString;
      // As with the other calls, a failure after the server has acted still surfaces as an
      // exception here. The stub cannot tell the caller whether the copy took place.
      Object localObject = this.ref.invoke(this, $method_copyTo_33, arrayOfObject, -8693026299199155888L);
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
}
