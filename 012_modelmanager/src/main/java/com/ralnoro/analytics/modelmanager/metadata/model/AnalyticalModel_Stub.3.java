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
 * Client-side proxy for a remote analytical model. Every public method forwards its call through
 * the inherited remote reference and keeps no local state or logic, so what each operation
 * actually does is decided by the server-side object.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Each field names one remote method and is handed to the remote reference together with that
    * method's fixed hash. Every overload gets its own field and hash, which is why
    * generateScoreCode has six of them.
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
   private static Method $method_generateScoreCode_59;
   private static Method $method_generateScoreCode_60;
   private static Method $method_generateScoreCode_61;
   private static Method $method_generateScoreCode_62;
   private static Method $method_generateScoreCode_63;
   private static Method $method_getAccessControls_64;
   private static Method $method_getAllPropertiesMap_65;

   public ContentInterface addScoreCode(ReaderAdapter reader) throws ServiceException, RemoteException {
      try {
         // The long literal is the hash that identifies this method to the server. It has to match
         // what the server expects for the same signature, so it must change whenever the
         // signature changes.
         Object result = this.ref.invoke(this, $method_addScoreCode_32, new Object[]{reader}, 777169203333688277L);
         // A result that is not a ContentInterface raises ClassCastException inside the try, and
         // the RuntimeException catch passes it on unchanged.
         return (ContentInterface)result;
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

   public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_addSubfolder_33, new Object[]{folder}, -2299804324852573816L);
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
    * ItemAlreadyExistsException is declared but has no catch of its own. It reaches the caller
    * unchanged only if it is a RuntimeException, RemoteException or ServiceException; otherwise
    * the last catch wraps it in UnexpectedException.
    */
   public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addTextAttachment_34, new Object[]{reader, name, properties}, 7153395595760515994L);
         return (ContentInterface)result;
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

   public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         // Arguments travel as an Object array, so the primitive flag is boxed to the shared
         // Boolean constants.
         Object result = this.ref.invoke(this, $method_addTextFile_35, new Object[]{reader, name, flag ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
         return (ContentInterface)result;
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

   public void addTransactionListener(MetadataInterface listener) throws RemoteException {
      try {
         this.ref.invoke(this, $method_addTransactionListener_36, new Object[]{listener}, -6511777332369908940L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         // Only RemoteException is declared here, so a ServiceException raised by the server
         // reaches the caller wrapped in UnexpectedException rather than as itself.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_addUsedByPrototype_37, new Object[]{prototype}, -56984416780417172L);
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

   public ContentInterface addUserBinaryDoc(InputStreamAdapter stream, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addUserBinaryDoc_38, new Object[]{stream, name}, -6521436758570503462L);
         return (ContentInterface)result;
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

   public ContentInterface addUserTextDoc(ReaderAdapter reader, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addUserTextDoc_39, new Object[]{reader, name}, 3003759647225106942L);
         return (ContentInterface)result;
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

   public void checkin() throws ServiceException, RemoteException {
      try {
         // Methods without parameters pass a null argument array rather than an empty one. The
         // cast only gives the null a type for the invoke call.
         this.ref.invoke(this, $method_checkin_40, (Object[])null, -8833240841754761330L);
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

   public void checkout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_checkout_41, (Object[])null, 6153307880765361497L);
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
    * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError, an
    * Error, so callers need no checked handling. Only the message of the original exception is
    * carried over.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void commit() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_commit_42, (Object[])null, 8461082169793485964L);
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

   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_copyTo_43, new Object[]{folder, name}, -8693026299199155888L);
         return (MetadataInterface)result;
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

   public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_countAssociatedObjects_44, new Object[]{association}, -8632884651968850056L);
         // The result is unboxed, so it must be a non-null Integer. A null or any other type
         // raises a runtime exception that the first catch rethrows as it is.
         return (Integer)result;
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

   public void delete() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_delete_45, (Object[])null, 5524676105212060426L);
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

   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttribute_46, new Object[]{name}, -7430859456983296692L);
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

   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttributes_47, new Object[]{names}, 5911159917882062437L);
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

   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteItem_48, new Object[]{item}, -237655255180519283L);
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

   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteSubfolder_49, new Object[]{name}, 6688590737044009946L);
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
    * Like addTransactionListener, this declares only RemoteException, so any ServiceException from
    * the server arrives wrapped in UnexpectedException.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_50, (Object[])null, 6818594404755407126L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentLifecycle_51, (Object[])null, 7437220525979490569L);
         return (LifecycleInterface)result;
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

   public FolderInterface findParentObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentObject_52, (Object[])null, 3393133954005604187L);
         return (FolderInterface)result;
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

   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentProject_53, (Object[])null, -5669489369252394491L);
         return (ProjectInterface)result;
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

   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentVersion_54, (Object[])null, 365826195154797513L);
         return (VersionInterface)result;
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

   public String generatePostCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generatePostCode_55, (Object[])null, 1159071026722736862L);
         return (String)result;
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

   public String generatePreCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generatePreCode_56, (Object[])null, -5286630120294998088L);
         return (String)result;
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

   public ResultPackageInterface generateResultPackage() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateResultPackage_57, (Object[])null, 80140551560539586L);
         return (ResultPackageInterface)result;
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

   public String generateScoreCode(PhysicalTableInterface table) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_58, new Object[]{table}, -865134694765349354L);
         return (String)result;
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
    * The server tells the generateScoreCode overloads apart by hash, not by argument types. The
    * overload chosen when this stub is compiled decides which remote method runs, even when some
    * arguments are null.
    */
   public String generateScoreCode(PhysicalTableInterface table, PhysicalTableInterface otherTable) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_59, new Object[]{table, otherTable}, 363013169666995195L);
         return (String)result;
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

   public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface library) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_60, new Object[]{table, library}, -1147130695201568328L);
         return (String)result;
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

   public String generateScoreCode(PhysicalTableInterface table, Map options) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_61, new Object[]{table, options}, -918789587032214528L);
         return (String)result;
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

   public String generateScoreCode(PhysicalTableInterface table, Map options, PhysicalTableInterface otherTable, Map otherOptions) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_62, new Object[]{table, options, otherTable, otherOptions}, 6438989867950336599L);
         return (String)result;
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

   public String generateScoreCode(PhysicalTableInterface table, Map options, Map otherOptions) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_63, new Object[]{table, options, otherOptions}, -6074129400584951369L);
         return (String)result;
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

   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAccessControls_64, (Object[])null, 2025869076689622458L);
         return (List)result;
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

   public Map getAllPropertiesMap() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAllPropertiesMap_65, (Object[])null, 8491287821672854026L);
         return (Map)result;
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
