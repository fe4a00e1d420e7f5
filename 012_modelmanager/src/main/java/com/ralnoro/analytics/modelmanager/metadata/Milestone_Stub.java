/*
 * Forwards every milestone, folder and metadata operation to a remote object through the java.rmi
 * RemoteRef that each instance holds. When the class loads, the static initializer looks up one
 * reflective Method per operation on the interface that declares it and stores it in a static
 * field, so all instances share these handles, which nothing else assigns. A caller builds an
 * instance around a RemoteRef. Each public method then packs its arguments into an Object array,
 * boxing int and boolean values, passes the array with its Method and a fixed long to ref.invoke,
 * and casts or unboxes the returned Object to the declared type. Runtime exceptions,
 * RemoteException and the checked exceptions a method declares are rethrown unchanged; any other
 * checked exception is wrapped in java.rmi.UnexpectedException, which is itself a RemoteException.
 * Class initialization must succeed before any method can run, because every call reads those
 * static fields.
 */
package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Fixes the serialization version of this class, which is serializable through RemoteStub and
    * RemoteObject. A serialized instance can only be read back by a class that declares the same
    * value, so both sides of an exchange must agree on it.
    */
   private static final long serialVersionUID = 2L;
   // Remote interface methods, one per operation, used when invoking through the remote reference
   private static Method $method_add_0;
   /**
    * Like every $method_ field, this one is static, is assigned only by the static initializer
    * below, and is read only by its matching method. Class initialization finishes before any
    * instance can exist, so every thread sees the resolved Method without further locking.
    */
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
    * addObjectProperty has two overloads, and the numeric suffix keeps their Method fields apart.
    * Suffix 17 is the PropertyInterface form and suffix 18 the four-String form. Each of the two
    * methods below must pass its own field, or the argument count would not match the Method.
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
    * getChildren is overloaded. Suffix 58 is the no-argument form and suffix 59 the String form.
    * Swapping them would send one argument to an operation that takes none, or none to one that
    * needs a name.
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
   private static Method $method_getGUID_75;
   private static Method $method_getGeneralProperties_76;
   private static Method $method_getGroups_77;
   private static Method $method_getHistory_78;
   private static Method $method_getHistoryAsString_79;
   private static Method $method_getIdentifier_80;
   private static Method $method_getIdentities_81;
   private static Method $method_getImplementors_82;
   private static Method $method_getIndicatorDefined_83;
   private static Method $method_getItem_84;
   private static Method $method_getItemByClass_85;
   private static Method $method_getItemByType_86;
   /**
    * Suffix 87 is the (int, int) form of getItemSublist and suffix 88 the (int, int, String) form.
    * Each Method must stay paired with the method whose array has the matching length.
    */
   private static Method $method_getItemSublist_87;
   private static Method $method_getItemSublist_88;
   private static Method $method_getItems_89;
   private static Method $method_getItemsByClass_90;
   private static Method $method_getItemsByType_91;
   private static Method $method_getKeywords_92;
   private static Method $method_getLockedBy_93;
   private static Method $method_getMMAttribute_94;
   private static Method $method_getMMAttributes_95;
   /**
    * getMMPath() is looked up into the _96 field and getMMPath(String) into the _97 field. The two
    * overloads declare different throws clauses, so their catch lists below differ as well.
    */
   private static Method $method_getMMPath_96;
   private static Method $method_getMMPath_97;
   private static Method $method_getMMUserAttributes_98;
   private static Method $method_getMilestoneActions_99;
   private static Method $method_getMilestoneId_100;
   private static Method $method_getMilestoneType_101;
   private static Method $method_getModifyDate_102;
   private static Method $method_getName_103;
   private static Method $method_getNote_104;
   private static Method $method_getNoteAsString_105;
   private static Method $method_getObjectProperties_106;
   private static Method $method_getObjectURI_107;
   private static Method $method_getOwner_108;
   private static Method $method_getParent_109;
   private static Method $method_getParentPath_110;
   /**
    * getPath() is resolved on FolderInterface into the _112 field, while getPath(String) is
    * resolved on MetadataInterface into the _113 field.
    */
   private static Method $method_getParents_111;
   private static Method $method_getPath_112;
   private static Method $method_getPath_113;
   private static Method $method_getPathUrl_114;
   private static Method $method_getPaths_115;
   private static Method $method_getPermission_116;
   /**
    * getPermissions(IdentityInterface) uses the _117 field and getPermissions(IdentityInterface,
    * String[]) uses the _118 field. The methods differ only in whether the names array is sent.
    */
   private static Method $method_getPermissions_117;
   private static Method $method_getPermissions_118;
   private static Method $method_getPlannedEndDate_119;
   private static Method $method_getPlannedStartDate_120;
   private static Method $method_getPrecentageCompleted_121;
   private static Method $method_getPreviousVersionNames_122;
   private static Method $method_getPrimaryPropertyGroup_123;
   private static Method $method_getProcessorInterface_124;
   private static Method $method_getPrompt_125;
   private static Method $method_getPrompts_126;
   private static Method $method_getProperties_127;
   private static Method $method_getPropertyBag_128;
   private static Method $method_getPropertySets_129;
   private static Method $method_getPropertyTemplateName_130;
   private static Method $method_getReadableUrl_131;
   private static Method $method_getRemarksList_132;
   private static Method $method_getReposId_133;
   private static Method $method_getReposKey_134;
   private static Method $method_getRepository_135;
   private static Method $method_getRepositoryEntity_136;
   private static Method $method_getRepositoryName_137;
   private static Method $method_getResourceFolder_138;
   private static Method $method_getResponsibleParties_139;
   private static Method $method_getState_140;
   private static Method $method_getStatus_141;
   private static Method $method_getSubfolder_142;
   /**
    * getSubfolders() comes from FolderInterface into the _143 field, and getSubfolders(boolean)
    * comes from MMFolderInterface into the _144 field.
    */
   private static Method $method_getSubfolders_143;
   private static Method $method_getSubfolders_144;
   private static Method $method_getTextAttachment_145;
   private static Method $method_getTextFile_146;
   private static Method $method_getTotalNumberOfItems_147;
   private static Method $method_getTrackingId_148;
   private static Method $method_getType_149;
   private static Method $method_getTypeDescriptor_150;
   private static Method $method_getUsageVersion_151;
   private static Method $method_getUsedByPrototypes_152;
   private static Method $method_getUserProperties_153;
   private static Method $method_getUsingPrototype_154;
   private static Method $method_getVersion_155;
   private static Method $method_hasDuplicate_156;
   private static Method $method_hasDuplicateSubfolder_157;
   private static Method $method_insertChild_158;
   private static Method $method_isAuthorized_159;
   private static Method $method_isCompatible_160;
   private static Method $method_isDeleted_161;
   private static Method $method_isDestroyed_162;
   private static Method $method_isEmpty_163;
   private static Method $method_isItemNameUnique_164;
   private static Method $method_isLoggingEnabled_165;
   private static Method $method_isObjectAlive_166;
   private static Method $method_isReadCompatible_167;
   private static Method $method_logMessage_168;
   /**
    * makeSubfolder(String) is stored in the _169 field and makeSubfolder(String, String) in the
    * _170 field.
    */
   private static Method $method_makeSubfolder_169;
   private static Method $method_makeSubfolder_170;
   private static Method $method_mapNameToFilesystem_171;
   private static Method $method_mapUrlToFilesystem_172;
   private static Method $method_moveMembersOnOverflow_173;
   private static Method $method_moveTo_174;
   private static Method $method_newChild_175;
   private static Method $method_newServiceObject_176;
   private static Method $method_refresh_177;
   private static Method $method_removeAccessControl_178;
   private static Method $method_removeAssociation_179;
   private static Method $method_removeChild_180;
   private static Method $method_removeDocument_181;
   private static Method $method_removeExtension_182;
   private static Method $method_removeGroup_183;
   private static Method $method_removeImplementor_184;
   private static Method $method_removeItem_185;
   private static Method $method_removeKeyword_186;
   private static Method $method_removeObjectProperty_187;
   private static Method $method_removePermissions_188;
   private static Method $method_removePrompt_189;
   private static Method $method_removePropertySet_190;
   private static Method $method_removeResponsibleParty_191;
   private static Method $method_removeSubfolder_192;
   private static Method $method_removeUsedByPrototype_193;
   private static Method $method_removeUserAttribute_194;
   private static Method $method_rollback_195;
   private static Method $method_setAttribute_196;
   private static Method $method_setAttributes_197;
   private static Method $method_setContentCreateDate_198;
   private static Method $method_setContentModifyDate_199;
   private static Method $method_setDeleted_200;
   private static Method $method_setDescription_201;
   private static Method $method_setDocuments_202;
   private static Method $method_setExtensions_203;
   private static Method $method_setFolderType_204;
   private static Method $method_setGUID_205;
   private static Method $method_setGeneralProperties_206;
   private static Method $method_setGroups_207;
   private static Method $method_setIndicatorDefined_208;
   private static Method $method_setKeywords_209;
   private static Method $method_setMMAttribute_210;
   private static Method $method_setMMAttributes_211;
   private static Method $method_setMMUserAttributes_212;
   private static Method $method_setName_213;
   private static Method $method_setObjectProperties_214;
   private static Method $method_setOwner_215;
   private static Method $method_setPermission_216;
   private static Method $method_setPrimaryPropertyGroup_217;
   private static Method $method_setPrompt_218;
   private static Method $method_setPrompts_219;
   private static Method $method_setProperties_220;
   private static Method $method_setRemarksList_221;
   private static Method $method_setRepository_222;
   private static Method $method_setUserProperties_223;
   private static Method $method_setUsingPrototype_224;
   private static Method $method_startTransaction_225;
   private static Method $method_toByteArray_226;
   private static Method $method_transactionEvent_227;
   private static Method $method_uncheckout_228;
   private static Method $method_update_229;
   private static Method $method_updateFromBag_230;
   private static Method $method_updateStatus_231;
   private static Method $method_version_232;


  
  // Resolves every remote interface method once, so the stub can invoke it by reference.
  static  {
    // One try covers every lookup. The first name or parameter list that no longer matches its
    // interface ends the block at that point, and every later field stays unassigned.
    try {
      // Each referenced type is named as a class literal. An empty Class array selects the zero-parameter
      // overload of add.
      $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add", new Class[0]);
      // getMethod matches parameter types exactly, so the array must list the declared type, here
      // AccessControlEntryInterface. Naming a subtype or supertype of it would raise
      // NoSuchMethodException instead of finding the method.
      $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAccessControl", new Class[] { 
            com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
      // Resolved on MMFolderInterface, which declares addAssociation, although its parameter type
      // comes from the services metadata package.
      $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addAssociation", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttribute", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      // Map.class stands for the parameter whatever its type arguments, because reflection sees
      // only the erased type. The same holds for every List.class entry further down.
      $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttributes", new Class[] { 
            java.util.Map.class });
      $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryAttachment", new Class[] { 
            java.io.InputStream.class, 
            java.lang.String.class, 
            java.util.Map.class });
      // A primitive boolean parameter is named by Boolean.TYPE. Boolean.class would describe the
      // wrapper type and find no method with this signature.
      $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryFile", new Class[] { 
            java.io.InputStream.class, 
            java.lang.String.class, 
            Boolean.TYPE });
      // addChild is looked up on MutableContainerInterface, which the class declaration does not
      // list. That interface must itself declare addChild for this lookup to succeed.
      $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("addChild", new Class[] { 
            com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
      $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addDocument", new Class[] { 
            com.ralnoro.services.information.metadata.DocumentInterface.class });
      $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addExtension", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class, 
            java.lang.String.class });
      $method_addGroup_10 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addGroup", new Class[] { 
            com.ralnoro.services.information.metadata.GroupInterface.class });
      $method_addHistory_11 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addHistory", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      $method_addImplementor_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addImplementor", new Class[] { 
            com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
      // addItem is resolved on FolderInterface. Folder-level operations in this block are
      // generally looked up there, and per-object operations on MetadataInterface.
      $method_addItem_13 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addItem", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addKeyword_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addKeyword", new Class[] { 
            java.lang.String.class });
      $method_addNewItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addNewItem", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      $method_addNote_16 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addNote", new Class[] { 
            java.lang.String.class });
      $method_addObjectProperty_17 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { 
            com.ralnoro.services.information.metadata.PropertyInterface.class });
      // The second addObjectProperty overload has four String parameters. The parameter types are
      // all equal, so only the count of four tells it apart from the PropertyInterface form just
      // above.
      $method_addObjectProperty_18 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class, 
            java.lang.String.class, 
            java.lang.String.class });
      // Both parameters erase to List, so the array holds two identical entries. Only their
      // position distinguishes them.
      $method_addPermissions_19 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPermissions", new Class[] { 
            java.util.List.class, 
            java.util.List.class });
      // addProcessorInterface is resolved on PublicObjectInterface and pairs a String with a
      // ProcessorInterface, in that order.
      $method_addProcessorInterface_20 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("addProcessorInterface", new Class[] { 
            java.lang.String.class, 
            com.ralnoro.services.information.publicobject.ProcessorInterface.class });
      $method_addPrompt_21 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPrompt", new Class[] { 
            com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_addPropertySet_22 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPropertySet", new Class[] { 
            com.ralnoro.services.information.metadata.PropertySetInterface.class });
      $method_addRemark_23 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addRemark", new Class[] { 
            com.ralnoro.services.information.metadata.RemarksInterface.class });
      $method_addResponsibleParty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addResponsibleParty", new Class[] { 
            com.ralnoro.services.information.publicobject.Responsibility.class });
      $method_addSubfolder_25 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addSubfolder", new Class[] { 
            com.ralnoro.services.information.metadata.FolderInterface.class });
      // The first parameter is com.ralnoro.io.ReaderAdapter. Passing java.io.Reader.class here would
      // not match this declaration.
      $method_addTextAttachment_26 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextAttachment", new Class[] { 
            com.ralnoro.io.ReaderAdapter.class, 
            java.lang.String.class, 
            java.util.Map.class });
      $method_addTextFile_27 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextFile", new Class[] { 
            com.ralnoro.io.ReaderAdapter.class, 
            java.lang.String.class, 
            Boolean.TYPE });
      // addTransactionListener takes another MetadataInterface. Its method below declares only
      // RemoteException, so its catch list is shorter.
      $method_addTransactionListener_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addTransactionListener", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addUsedByPrototype_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addUsedByPrototype", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      // checkin, checkout and commit take no parameters, so each is found with an empty Class
      // array. Their methods below pass null as the argument array.
      $method_checkin_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin", new Class[0]);
      $method_checkout_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout", new Class[0]);
      $method_commit_32 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit", new Class[0]);
      $method_copyTo_33 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("copyTo", new Class[] { 
            com.ralnoro.services.information.metadata.FolderInterface.class, 
            java.lang.String.class });
      $method_countAssociatedObjects_34 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("countAssociatedObjects", new Class[] { 
            java.lang.String.class });
      $method_delete_35 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete", new Class[0]);
      $method_deleteAttribute_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttribute", new Class[] { 
            java.lang.String.class });
      $method_deleteAttributes_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttributes", new Class[] { 
            java.util.List.class });
      $method_deleteItem_38 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteItem", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_deleteSubfolder_39 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteSubfolder", new Class[] { 
            java.lang.String.class });
      $method_destroy_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy", new Class[0]);
      // The four findParent lookups are all zero-parameter methods of MMFolderInterface. In the
      // methods below they differ only in the name and in the type the reply is cast to.
      $method_findParentLifecycle_41 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle", new Class[0]);
      $method_findParentObject_42 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject", new Class[0]);
      $method_findParentProject_43 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject", new Class[0]);
      $method_findParentVersion_44 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion", new Class[0]);
      $method_getAccessControls_45 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls", new Class[0]);
      // The milestone date accessors are resolved on MilestoneInterface. Every MilestoneInterface
      // lookup in this block takes no parameters.
      $method_getActualEndDate_46 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getActualEndDate", new Class[0]);
      $method_getActualStartDate_47 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getActualStartDate", new Class[0]);
      // getAllPropertiesMap is resolved on MMMetadataInterface, another interface missing from the
      // class declaration. MMMetadataInterface must therefore declare it for getMethod to succeed.
      $method_getAllPropertiesMap_48 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap", new Class[0]);
      $method_getAssociatedObjects_49 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAssociatedObjects", new Class[] { 
            java.lang.String.class });
      $method_getAttachmentContent_50 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAttachmentContent", new Class[] { 
            java.lang.String.class });
      $method_getAttribute_51 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttribute", new Class[] { 
            java.lang.String.class });
      $method_getAttributes_52 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes", new Class[0]);
      $method_getAuthorizationUtil_53 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil", new Class[0]);
      $method_getBinaryAttachment_54 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryAttachment", new Class[] { 
            java.lang.String.class });
      $method_getBinaryFile_55 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryFile", new Class[] { 
            java.lang.String.class });
      // Integer.TYPE matches the primitive int index parameter of getChildAt. Integer.class would
      // only match a method that takes the wrapper type.
      $method_getChildAt_56 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildAt", new Class[] { Integer.TYPE });
      $method_getChildCount_57 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount", new Class[0]);
      $method_getChildren_58 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[0]);
      // The one-String overload of getChildren. It is kept apart from the no-argument form
      // resolved just above by its parameter array.
      $method_getChildren_59 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] { 
            java.lang.String.class });
      // getComparator is declared on MMMetadataInterface. Its method below declares only
      // RemoteException.
      $method_getComparator_60 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator", new Class[0]);
      $method_getContainer_61 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer", new Class[0]);
      $method_getContent_62 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContent", new Class[] { 
            java.lang.String.class });
      $method_getContentCreateDate_63 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate", new Class[0]);
      $method_getContentInfo_64 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo", new Class[0]);
      // The boolean parameter of getContentItems is again named by Boolean.TYPE, because the
      // parameter is primitive.
      $method_getContentItems_65 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      $method_getContentModifyDate_66 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate", new Class[0]);
      $method_getCreateDate_67 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate", new Class[0]);
      $method_getDescription_68 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription", new Class[0]);
      $method_getDocuments_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments", new Class[0]);
      $method_getEntityKey_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey", new Class[0]);
      $method_getEntityURL_71 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL", new Class[0]);
      $method_getExtensions_72 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions", new Class[0]);
      $method_getFolderTemplate_73 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate", new Class[0]);
      $method_getFolderType_74 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType", new Class[0]);
      $method_getGUID_75 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID", new Class[0]);
      $method_getGeneralProperties_76 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties", new Class[0]);
      $method_getGroups_77 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups", new Class[0]);
      $method_getHistory_78 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory", new Class[0]);
      $method_getHistoryAsString_79 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString", new Class[0]);
      $method_getIdentifier_80 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier", new Class[0]);
      $method_getIdentities_81 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities", new Class[0]);
      $method_getImplementors_82 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors", new Class[0]);
      $method_getIndicatorDefined_83 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined", new Class[0]);
      $method_getItem_84 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItem", new Class[] { 
            java.lang.String.class });
      // getItemByClass takes (String, Class).
      $method_getItemByClass_85 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByClass", new Class[] { 
            java.lang.String.class, 
            java.lang.Class.class });
      $method_getItemByType_86 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByType", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      // Both indices of getItemSublist are primitive ints, so Integer.TYPE appears twice.
      $method_getItemSublist_87 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { 
            Integer.TYPE, 
            Integer.TYPE });
      // A trailing String.class selects the three-parameter overload of getItemSublist, as opposed
      // to the two-int form above.
      $method_getItemSublist_88 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { 
            Integer.TYPE, 
            Integer.TYPE, 
            java.lang.String.class });
      $method_getItems_89 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems", new Class[0]);
      // java.lang.Class.class names a parameter whose own type is Class, which is the form
      // getItemsByClass takes.
      $method_getItemsByClass_90 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByClass", new Class[] { 
            java.lang.Class.class });
      $method_getItemsByType_91 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByType", new Class[] { 
            java.lang.String.class });
      $method_getKeywords_92 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords", new Class[0]);
      $method_getLockedBy_93 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy", new Class[0]);
      $method_getMMAttribute_94 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttribute", new Class[] { 
            java.lang.String.class });
      $method_getMMAttributes_95 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes", new Class[0]);
      $method_getMMPath_96 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[0]);
      // The String overload of getMMPath, resolved next to the no-argument form.
      $method_getMMPath_97 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] { 
            java.lang.String.class });
      $method_getMMUserAttributes_98 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes", new Class[0]);
      $method_getMilestoneActions_99 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getMilestoneActions", new Class[0]);
      $method_getMilestoneId_100 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getMilestoneId", new Class[0]);
      $method_getMilestoneType_101 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getMilestoneType", new Class[0]);
      $method_getModifyDate_102 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate", new Class[0]);
      $method_getName_103 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName", new Class[0]);
      $method_getNote_104 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote", new Class[0]);
      $method_getNoteAsString_105 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString", new Class[0]);
      $method_getObjectProperties_106 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties", new Class[0]);
      $method_getObjectURI_107 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI", new Class[0]);
      $method_getOwner_108 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner", new Class[0]);
      $method_getParent_109 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent", new Class[0]);
      $method_getParentPath_110 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParentPath", new Class[] { 
            java.lang.String.class });
      $method_getParents_111 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents", new Class[0]);
      $method_getPath_112 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath", new Class[0]);
      $method_getPath_113 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPath", new Class[] { 
            java.lang.String.class });
      $method_getPathUrl_114 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl", new Class[0]);
      $method_getPaths_115 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPaths", new Class[] { 
            java.lang.String.class });
      // getPermission takes (IdentityInterface, PermissionInterface). PermissionInterface comes
      // from the com.ralnoro.services.security package.
      $method_getPermission_116 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermission", new Class[] { 
            com.ralnoro.services.information.metadata.IdentityInterface.class, 
            com.ralnoro.services.security.PermissionInterface.class });
      $method_getPermissions_117 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { 
            com.ralnoro.services.information.metadata.IdentityInterface.class });
      // String[].class names an array parameter. A single String.class entry in this position
      // would not match this overload.
      $method_getPermissions_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { 
            com.ralnoro.services.information.metadata.IdentityInterface.class, 
            java.lang.String[].class });
      $method_getPlannedEndDate_119 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getPlannedEndDate", new Class[0]);
      $method_getPlannedStartDate_120 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getPlannedStartDate", new Class[0]);
      $method_getPrecentageCompleted_121 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getPrecentageCompleted", new Class[0]);
      $method_getPreviousVersionNames_122 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames", new Class[0]);
      $method_getPrimaryPropertyGroup_123 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup", new Class[0]);
      $method_getProcessorInterface_124 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getProcessorInterface", new Class[] { 
            java.lang.String.class });
      $method_getPrompt_125 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt", new Class[0]);
      $method_getPrompts_126 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts", new Class[0]);
      $method_getProperties_127 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties", new Class[0]);
      $method_getPropertyBag_128 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag", new Class[0]);
      $method_getPropertySets_129 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets", new Class[0]);
      $method_getPropertyTemplateName_130 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName", new Class[0]);
      $method_getReadableUrl_131 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl", new Class[0]);
      $method_getRemarksList_132 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList", new Class[0]);
      $method_getReposId_133 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId", new Class[0]);
      $method_getReposKey_134 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey", new Class[0]);
      $method_getRepository_135 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository", new Class[0]);
      $method_getRepositoryEntity_136 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity", new Class[0]);
      $method_getRepositoryName_137 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName", new Class[0]);
      $method_getResourceFolder_138 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder", new Class[0]);
      $method_getResponsibleParties_139 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties", new Class[0]);
      $method_getState_140 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState", new Class[0]);
      $method_getStatus_141 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("getStatus", new Class[0]);
      $method_getSubfolder_142 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolder", new Class[] { 
            java.lang.String.class });
      $method_getSubfolders_143 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders", new Class[0]);
      // The no-argument getSubfolders just above is looked up on FolderInterface, but this boolean
      // form is looked up on MMFolderInterface.
      $method_getSubfolders_144 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      $method_getTextAttachment_145 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextAttachment", new Class[] { 
            java.lang.String.class });
      $method_getTextFile_146 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextFile", new Class[] { 
            java.lang.String.class });
      $method_getTotalNumberOfItems_147 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems", new Class[0]);
      $method_getTrackingId_148 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId", new Class[0]);
      $method_getType_149 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType", new Class[0]);
      $method_getTypeDescriptor_150 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor", new Class[0]);
      $method_getUsageVersion_151 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion", new Class[0]);
      $method_getUsedByPrototypes_152 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes", new Class[0]);
      $method_getUserProperties_153 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties", new Class[0]);
      $method_getUsingPrototype_154 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype", new Class[0]);
      $method_getVersion_155 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getVersion", new Class[] { 
            java.lang.String.class });
      $method_hasDuplicate_156 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicate", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      $method_hasDuplicateSubfolder_157 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicateSubfolder", new Class[] { 
            java.lang.String.class });
      // insertChild takes the child and then a primitive int position, matched here by
      // PublicObjectInterface and Integer.TYPE in that order.
      $method_insertChild_158 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("insertChild", new Class[] { 
            com.ralnoro.services.information.publicobject.PublicObjectInterface.class, 
            Integer.TYPE });
      $method_isAuthorized_159 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isAuthorized", new Class[] { 
            java.lang.String.class });
      $method_isCompatible_160 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible", new Class[0]);
      $method_isDeleted_161 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted", new Class[0]);
      $method_isDestroyed_162 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed", new Class[0]);
      $method_isEmpty_163 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty", new Class[0]);
      $method_isItemNameUnique_164 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isItemNameUnique", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      // isLoggingEnabled pairs an int level with a String category. The order of this array
      // follows the declared parameter order.
      $method_isLoggingEnabled_165 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isLoggingEnabled", new Class[] { 
            Integer.TYPE, 
            java.lang.String.class });
      $method_isObjectAlive_166 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive", new Class[0]);
      $method_isReadCompatible_167 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible", new Class[0]);
      // logMessage has four parameters ending in Throwable. The exact declared type,
      // java.lang.Throwable, must be listed, not a narrower class such as Exception.
      $method_logMessage_168 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("logMessage", new Class[] { 
            Integer.TYPE, 
            java.lang.String.class, 
            java.lang.String.class, 
            java.lang.Throwable.class });
      $method_makeSubfolder_169 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { 
            java.lang.String.class });
      // The two-String makeSubfolder overload, told apart from the one-String form by its array
      // length.
      $method_makeSubfolder_170 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      // mapNameToFilesystem and mapUrlToFilesystem share the (int, String, String) shape and
      // differ only in their names.
      $method_mapNameToFilesystem_171 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapNameToFilesystem", new Class[] { 
            Integer.TYPE, 
            java.lang.String.class, 
            java.lang.String.class });
      $method_mapUrlToFilesystem_172 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapUrlToFilesystem", new Class[] { 
            Integer.TYPE, 
            java.lang.String.class, 
            java.lang.String.class });
      $method_moveMembersOnOverflow_173 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow", new Class[0]);
      $method_moveTo_174 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("moveTo", new Class[] { 
            com.ralnoro.services.information.metadata.FolderInterface.class });
      // newChild is declared on PublicObjectContainerInterface and takes two String parameters.
      $method_newChild_175 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("newChild", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      $method_newServiceObject_176 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject", new Class[0]);
      $method_refresh_177 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh", new Class[0]);
      $method_removeAccessControl_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeAccessControl", new Class[] { 
            com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
      $method_removeAssociation_179 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeAssociation", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeChild_180 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("removeChild", new Class[] { 
            com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
      $method_removeDocument_181 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeDocument", new Class[] { 
            com.ralnoro.services.information.metadata.DocumentInterface.class });
      $method_removeExtension_182 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeExtension", new Class[] { 
            java.lang.String.class });
      $method_removeGroup_183 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeGroup", new Class[] { 
            com.ralnoro.services.information.metadata.GroupInterface.class });
      $method_removeImplementor_184 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeImplementor", new Class[] { 
            com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
      $method_removeItem_185 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeItem", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeKeyword_186 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeKeyword", new Class[] { 
            java.lang.String.class });
      $method_removeObjectProperty_187 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeObjectProperty", new Class[] { 
            com.ralnoro.services.information.metadata.PropertyInterface.class });
      $method_removePermissions_188 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePermissions", new Class[] { 
            java.util.List.class, 
            java.util.List.class });
      $method_removePrompt_189 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePrompt", new Class[] { 
            com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_removePropertySet_190 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePropertySet", new Class[] { 
            com.ralnoro.services.information.metadata.PropertySetInterface.class });
      $method_removeResponsibleParty_191 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeResponsibleParty", new Class[] { 
            com.ralnoro.services.information.publicobject.Responsibility.class });
      $method_removeSubfolder_192 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeSubfolder", new Class[] { 
            java.lang.String.class });
      $method_removeUsedByPrototype_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeUsedByPrototype", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeUserAttribute_194 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeUserAttribute", new Class[] { 
            java.lang.String.class });
      $method_rollback_195 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback", new Class[0]);
      $method_setAttribute_196 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttribute", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      $method_setAttributes_197 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttributes", new Class[] { 
            java.util.Map.class });
      $method_setContentCreateDate_198 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentCreateDate", new Class[] { 
            java.util.Date.class });
      $method_setContentModifyDate_199 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentModifyDate", new Class[] { 
            java.util.Date.class });
      $method_setDeleted_200 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted", new Class[0]);
      $method_setDescription_201 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDescription", new Class[] { 
            java.lang.String.class });
      $method_setDocuments_202 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDocuments", new Class[] { 
            java.util.List.class });
      $method_setExtensions_203 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setExtensions", new Class[] { 
            java.util.List.class });
      $method_setFolderType_204 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setFolderType", new Class[] { 
            java.lang.String.class });
      $method_setGUID_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGUID", new Class[] { 
            java.lang.String.class });
      // setGeneralProperties is resolved on MMMetadataInterface, the same interface as
      // getGeneralProperties.
      $method_setGeneralProperties_206 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("setGeneralProperties", new Class[] { 
            java.util.Map.class });
      $method_setGroups_207 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGroups", new Class[] { 
            java.util.List.class });
      $method_setIndicatorDefined_208 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setIndicatorDefined", new Class[] { 
            java.lang.String.class });
      $method_setKeywords_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setKeywords", new Class[] { 
            java.util.List.class });
      $method_setMMAttribute_210 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttribute", new Class[] { 
            java.lang.String.class, 
            java.lang.String.class });
      $method_setMMAttributes_211 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttributes", new Class[] { 
            java.util.Map.class });
      $method_setMMUserAttributes_212 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMUserAttributes", new Class[] { 
            java.util.Map.class });
      $method_setName_213 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setName", new Class[] { 
            java.lang.String.class });
      $method_setObjectProperties_214 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setObjectProperties", new Class[] { 
            java.util.List.class });
      $method_setOwner_215 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setOwner", new Class[] { 
            java.lang.String.class });
      $method_setPermission_216 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPermission", new Class[] { 
            com.ralnoro.services.information.metadata.IdentityInterface.class, 
            com.ralnoro.services.security.PermissionInterface.class });
      $method_setPrimaryPropertyGroup_217 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrimaryPropertyGroup", new Class[] { 
            com.ralnoro.services.information.metadata.PropertyGroupInterface.class });
      $method_setPrompt_218 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompt", new Class[] { 
            com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_setPrompts_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompts", new Class[] { 
            java.util.List.class });
      $method_setProperties_220 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setProperties", new Class[] { 
            java.util.Map.class });
      $method_setRemarksList_221 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRemarksList", new Class[] { 
            java.util.List.class });
      // RepositoryInterface is taken from the com.ralnoro.services.information package itself, not
      // from its metadata subpackage.
      $method_setRepository_222 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRepository", new Class[] { 
            com.ralnoro.services.information.RepositoryInterface.class });
      $method_setUserProperties_223 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setUserProperties", new Class[] { 
            java.util.Map.class });
      $method_setUsingPrototype_224 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setUsingPrototype", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_startTransaction_225 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction", new Class[0]);
      $method_toByteArray_226 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray", new Class[0]);
      $method_transactionEvent_227 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("transactionEvent", new Class[] { 
            com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_uncheckout_228 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout", new Class[0]);
      $method_update_229 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update", new Class[0]);
      $method_updateFromBag_230 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("updateFromBag", new Class[] { 
            com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class });
      // Like every other MilestoneInterface lookup in this block, updateStatus takes no
      // parameters.
      $method_updateStatus_231 = (com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface.class).getMethod("updateStatus", new Class[0]);
      // version is the last lookup. If it fails, every earlier field has already been assigned,
      // but class initialization still fails as a whole.
      $method_version_232 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version", new Class[0]);
    } catch (NoSuchMethodException e) {
      // NoSuchMethodError is an Error, so the JVM lets it leave class initialization as is instead
      // of wrapping it in ExceptionInInitializerError. The class is then marked unusable, and
      // later attempts to use it fail with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }


  /**
   * Builds an instance around a reference obtained elsewhere. The class declares no instance
   * fields of its own, so the RemoteRef is the only state per instance.
   */
  public Milestone_Stub(RemoteRef remoteRef)
  {
    // RemoteStub stores the reference in the inherited protected ref field. Every method below
    // routes its call through that field.
    super(remoteRef);
  }
  /**
   * Calls the remote add operation with a null argument array, the form this class uses for every
   * zero-parameter operation. The operation returns nothing, so the reply of invoke is ignored.
   */
  public void add()
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
  }
  catch (RuntimeException e)
  {
    // Caught first, so unchecked exceptions that ref.invoke passes up keep their own type and skip
    // the wrapping done by the final clause.
    throw e;
  }
  catch (RemoteException e)
  {
    // Rethrown before the general clause. Otherwise that clause would wrap a RemoteException, such
    // as a ConnectException, in UnexpectedException and hide its actual subclass.
    throw e;
  }
  catch (ServiceException e)
  {
    // add declares ServiceException, so it passes through exactly as thrown.
    throw e;
  }
  catch (Exception e)
  {
    // Catches any checked exception still left. For example, an IOException that is not a
    // RemoteException reaches the caller as an UnexpectedException whose getCause() returns that
    // IOException, under the fixed message text.
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends one access-control entry as the only element of the argument array. The instance keeps
   * no list of entries, so getAccessControls must ask the server again to show the change.
   */
  public void addAccessControl(AccessControlEntryInterface accessControl)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Passes the associated object as the sole argument of the remote addAssociation.
   * countAssociatedObjects and getAssociatedObjects read associations back, each in its own round
   * trip.
   */
  public void addAssociation(MetadataInterface associatedObject)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addAssociation_2, new Object[] { associatedObject }, 2885151860097553276L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Packs name and value in declaration order. The array holds them only as Objects, so swapping
   * the two here would go unnoticed until the server used them.
   */
  public void addAttribute(String name, String value)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends the whole attribute map as one argument. The map is neither checked nor split here, so
   * an empty or null map goes to the server unchanged.
   */
  public void addAttributes(Map attributes)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Returns the remote reply cast to ContentInterface. A null reply comes back as null, while a
   * reply of any other type raises ClassCastException, which the RuntimeException clause rethrows
   * as is.
   */
  public ContentInterface addBinaryAttachment(InputStream stream, String name, Map properties)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { stream, name, properties }, 4499547475465171979L);
    return (ContentInterface)result;
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}
  /**
   * Result handling matches addBinaryAttachment: the reply is cast to ContentInterface and null
   * passes through.
   */
  public ContentInterface addBinaryFile(InputStream stream, String name, boolean flag)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    // A primitive boolean cannot go into an Object array, so flag is boxed to the shared
    // Boolean.TRUE or Boolean.FALSE constant. The remote side unboxes it for the Boolean.TYPE
    // parameter.
    Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { stream, name, flag ? Boolean.TRUE:Boolean.FALSE }, 8776158346438676333L);
    return (ContentInterface)result;
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}
  /**
   * Resolved through MutableContainerInterface. The child is sent as the only argument, and no
   * reply is read.
   */
  public void addChild(PublicObjectInterface child)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}


  /**
   * Adds one document remotely. setDocuments sends a whole list and removeDocument sends a single
   * document, each through its own Method.
   */
  public void addDocument(DocumentInterface document)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends the three strings in the order name, value, type, matching the three String.class
   * entries of the lookup. A wrong order would not be detected here.
   */
  public void addExtension(String name, String value, String type)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addExtension_9, new Object[] { name, value, type }, -8576251689251054743L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Forwards one GroupInterface. getGroups and setGroups exchange whole lists instead.
   */
  public void addGroup(GroupInterface group)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends a name and a description to the remote history. getHistory and getHistoryAsString read
   * it back in two forms, each with a separate call.
   */
  public void addHistory(String name, String description)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addHistory_11, new Object[] { name, description }, 1291587196713431389L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Passes one SoftwareComponentInterface. removeImplementor takes the same type through its own
   * Method.
   */
  public void addImplementor(SoftwareComponentInterface implementor)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addImplementor_12, new Object[] { implementor }, 3671917689200591261L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Declared by FolderInterface. No duplicate check happens here; isItemNameUnique and
   * hasDuplicate are separate remote calls a caller can make first.
   */
  public void addItem(MetadataInterface item)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends one keyword string. This method declares ServiceException, while removeKeyword declares
   * only RemoteException.
   */
  public void addKeyword(String keyword)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends a name and a type, and returns the server's reply cast to MetadataInterface. A null
   * reply is returned unchanged.
   */
  public MetadataInterface addNewItem(String name, String type)
  throws ServiceException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_addNewItem_15, new Object[] { name, type }, -4082275052932016335L);
    return (MetadataInterface)result;
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * The note string is only sent. Nothing is appended locally, and getNote or getNoteAsString must
   * be called to read notes back.
   */
  public void addNote(String note)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * The PropertyInterface overload, sent through the _17 Method field.
   */
  public void addObjectProperty(PropertyInterface property)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * The four-String overload, sent through the _18 field with its arguments in the order name,
   * value, type, description.
   */
  public void addObjectProperty(String name, String value, String type, String description)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addObjectProperty_18, new Object[] { name, value, type, description }, -623876053988348648L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends two lists as two separate arguments. Matching lengths or element types are not checked
   * here.
   */
  public void addPermissions(List identities, List permissions)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addPermissions_19, new Object[] { identities, permissions }, 4266949707165814556L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends a name together with a ProcessorInterface. getProcessorInterface takes the same name to
   * read one back.
   */
  public void addProcessorInterface(String name, ProcessorInterface processor)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addProcessorInterface_20, new Object[] { name, processor }, 765618523448401727L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Forwards a single prompt object. setPrompt and setPrompts send one prompt or a list of
   * prompts, each through its own call.
   */
  public void addPrompt(BaseOMRPromptInterface prompt)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends one property set per call. getPropertySets returns the list through a separate round
   * trip.
   */
  public void addPropertySet(PropertySetInterface propertySet)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Forwards a single remark. setRemarksList and getRemarksList handle the whole list.
   */
  public void addRemark(RemarksInterface remark)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends one Responsibility. removeResponsibleParty takes the same type.
   */
  public void addResponsibleParty(Responsibility responsibility)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibility }, -4792776271873261033L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Passes a FolderInterface object as the argument. makeSubfolder is the alternative that sends
   * only strings and returns a folder.
   */
  public void addSubfolder(FolderInterface folder)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addSubfolder_25, new Object[] { folder }, -2299804324852573816L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends the ReaderAdapter, name and properties map, and returns the reply cast to
   * ContentInterface, with a null reply passed through.
   */
  public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map properties)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_addTextAttachment_26, new Object[] { reader, name, properties }, 7153395595760515994L);
    return (ContentInterface)result;
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * The text counterpart of addBinaryFile: the ReaderAdapter, the name and the boxed flag are
   * sent, and the reply is cast to ContentInterface.
   */
  public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    // flag is boxed to Boolean.TRUE or Boolean.FALSE to fill the Object array, as in
    // addBinaryFile.
    Object result = this.ref.invoke(this, $method_addTextFile_27, new Object[] { reader, name, flag ? Boolean.TRUE:Boolean.FALSE }, 6254390870076034583L);
    return (ContentInterface)result;
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Declares only RemoteException, so there is no ServiceException clause. Any checked exception
   * other than RemoteException reaches the caller inside UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener)
  throws RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends a prototype object. getUsedByPrototypes and removeUsedByPrototype work on the same
   * relation through separate calls.
   */
  public void addUsedByPrototype(MetadataInterface prototype)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { prototype }, -56984416780417172L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Zero-argument call with a null array. No ordering with checkout is enforced here, so any rule
   * that pairs them is applied remotely.
   */
  public void checkin()
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * checkout, checkin and uncheckout are each an independent round trip. getLockedBy is a further
   * call that reports the remote lock holder.
   */
  public void checkout()
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}


  /**
   * commit, rollback and startTransaction are separate calls. No transaction state exists on this
   * side, so each one is passed straight to the server.
   */
  public void commit()
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends the target folder and a name, and returns whatever object the server replies with, cast
   * to MetadataInterface.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
  throws ServiceException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_copyTo_33, new Object[] { folder, name }, -8693026299199155888L);
    return (MetadataInterface)result;
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  /**
   * Sends the association name and returns the count the server reports.
   */
  public int countAssociatedObjects(String association)
  throws ServiceException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { association }, -8632884651968850056L);
    // Converts the reply with intValue(). A null reply throws NullPointerException and a
    // non-Integer reply throws ClassCastException; the RuntimeException clause rethrows either one
    // as is.
    return ((Integer)result).intValue();
  }
  catch (RuntimeException e)
  {
    throw e;
  }
  catch (RemoteException e)
  {
    throw e;
  }
  catch (ServiceException e)
  {
    throw e;
  }
  catch (Exception e)
  {
    throw new UnexpectedException("undeclared checked exception", e);
  }
}



  /**
   * Zero-argument delete. The null args local has the same effect as passing null directly, as the
   * other no-parameter calls do.
   */
  @Override
  public void delete() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        ref.invoke(this, $method_delete_35, args, 5524676105212060426L);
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
   * Sends one attribute name. deleteAttributes takes a list of names in a single call.
   */
  @Override
  public void deleteAttribute(java.lang.String attributeName) throws ServiceException, RemoteException {
    {
      try {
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

  /**
   * The list travels as one element of the argument array, not spread into several arguments. Even
   * an empty list costs one round trip.
   */
  @Override
  public void deleteAttributes(List attributes) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{attributes};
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

  /**
   * FolderInterface operation that sends the item. removeItem takes the same argument type but
   * goes through a different Method.
   */
  @Override
  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
    {
      try {
        Object[] args = new Object[]{item};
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

  /**
   * Sends the path string as given. deleteSubfolder and removeSubfolder both take a String but use
   * different Method fields.
   */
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
   * destroy declares only RemoteException, so unlike delete it has no ServiceException clause.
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

  /**
   * Casts the reply to LifecycleInterface, a type used here without an import, so it resolves
   * within this same package.
   */
  @Override
  public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
    {
      try {
        Object[] args = null;
        Object result = ref.invoke(this, $method_findParentLifecycle_41, args, 7437220525979490569L);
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

  /**
   * Returns the reply as a FolderInterface. getParent also returns a FolderInterface but is
   * resolved on MetadataInterface instead of MMFolderInterface.
   */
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

  /**
   * The reply is cast to ProjectInterface from the folder package, and a null reply is returned as
   * null.
   */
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

  /**
   * Same shape as findParentProject, but the reply is cast to VersionInterface.
   */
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

  /**
   * Returns the access controls as a raw List. Element types are not checked here, so any cast of
   * the elements is left to the caller.
   */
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
   * Reads a milestone date. Only RemoteException is declared, and the Date reply is returned after
   * the cast, with null passed through.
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
   * The start-date counterpart of getActualEndDate, with the same cast and the same exception
   * handling.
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

  /**
   * Returns the server's reply cast to a raw Map, as received and without filtering.
   */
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

  /**
   * Sends the association type and returns the reply as a List. countAssociatedObjects returns
   * only the number.
   */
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
   * Also declares FileNotFoundException, which therefore gets its own clause. It and
   * RemoteException are both IOException subclasses, but neither extends the other, so their order
   * among the clauses does not matter.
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
        throw ex;
      } catch (Exception ex) { // checked exception

        // If thrown exception is unknown checked exception, then wrap it in
        // java.rmi.UnexpectedException (which IS a declared exception.)
        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
      }
    }
  }

  /**
   * Sends the attribute name and returns the reply cast to String. An absent attribute shows up as
   * whatever the server returns, null included.
   */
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

  /**
   * Returns every attribute as one Map, whereas getAttribute fetches a single value.
   */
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

  /**
   * Casts the reply to AuthorizationUtilInterface. isAuthorized asks a narrower question in a
   * single call.
   */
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
   * Returns the reply cast to InputStream. A FileNotFoundException raised remotely is rethrown
   * unwrapped because this method declares it.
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
   * Same exception handling as getBinaryAttachment, but a path is sent instead of a name.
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

  /**
   * Index-based access through PublicObjectContainerInterface. The index is not range-checked here
   * against getChildCount, so the server decides what an out-of-range value means.
   */
  @Override
  public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
    {
      try {
        // The int index is boxed into an Integer so it fits the Object array. The remote side gets
        // it back as the primitive the Method expects.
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
        // Unboxes the reply with intValue(). A null reply raises NullPointerException, which the
        // RuntimeException clause rethrows.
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

  /**
   * The no-argument overload, sent through the _58 field.
   */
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
   * The String overload, sent through the _59 field. Mixing up the two fields would send one
   * argument to an operation that expects none.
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
   * Returns a Comparator taken from the remote reply. Only RemoteException is declared, so this
   * method has no ServiceException clause.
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

  /**
   * Cast to PublicObjectContainerInterface, the interface that also declares getChildAt,
   * getChildCount and getChildren.
   */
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
   * Sends a path and returns the reply cast to ContentInterface. A FileNotFoundException passes
   * through unchanged.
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

  /**
   * Reads the content creation date. setContentCreateDate writes it through a separate call.
   */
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

  /**
   * The reply is cast to ContentInfo from the services information package.
   */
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

  /**
   * Returns the content items as a raw List. The server chooses the expansion from the boxed flag.
   */
  @Override
  public List getContentItems(boolean expand) throws ServiceException, RemoteException {
    {
      try {
        // Boxes expand to Boolean.TRUE or Boolean.FALSE, the same pattern every boolean argument
        // in this class follows.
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

  /**
   * The modify-date counterpart of getContentCreateDate, with the same cast to Date.
   */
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

  /**
   * Returns the object's creation date through MetadataInterface, a different Method from the
   * content dates read by getContentCreateDate.
   */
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
   * Declares only RemoteException. The reply is cast to String, and null passes through.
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

  /**
   * Returns the documents as a raw List. addDocument and removeDocument change it one entry at a
   * time.
   */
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
   * IllegalStateException in the throws clause is unchecked. At run time it travels through the
   * RuntimeException clause, so listing it changes none of the catches.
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

  /**
   * Sends no arguments and returns the reply cast to String.
   */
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

  /**
   * Returns the extension list. addExtension and removeExtension change single entries.
   */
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
   * The reply is cast to FolderTemplate from the core template package.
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
   * Reads the folder type string that setFolderType writes.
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



    /**
     * Only RemoteException is declared, so the catch list has no ServiceException clause.
     */
    public String getGUID()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getGUID_75, args, 3260985488095191836L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on MMMetadataInterface. setGeneralProperties sends a map in the other direction.
     */
    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getGeneralProperties_76, args, -7399677858684942998L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the group list. addGroup, removeGroup and setGroups change it through their own
     * calls.
     */
    public List getGroups()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getGroups_77, args, -563451600141922064L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the history as a List. getHistoryAsString returns it as one String.
     */
    public List getHistory()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getHistory_78, args, -4171200044995156183L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The String form of getHistory, fetched in its own round trip rather than built here from
     * getHistory.
     */
    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getHistoryAsString_79, args, 6644789292711526358L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Reads the identifier declared on PublicObjectInterface. The reply is cast to String.
     */
    public String getIdentifier()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getIdentifier_80, args, -8978735495292764410L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the identities as a raw List.
     */
    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getIdentities_81, args, 3284329200960785564L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the implementors as a raw List. addImplementor and removeImplementor change it.
     */
    public List getImplementors()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getImplementors_82, args, -1342738320897971246L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, whereas setIndicatorDefined also declares ServiceException.
     */
    public String getIndicatorDefined()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getIndicatorDefined_83, args, 8773190400344571600L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Looks an item up by name. A missing item comes back as whatever the server returns, null
     * included, without any check here.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // Builds the array by index instead of with an initializer. The result is the same
            // one-element array.
            Object args[] = new Object[1];
            args[0] = name;
            Object result = ref.invoke(this, $method_getItem_84, args, 4163538316302492373L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Class argument goes in slot 1 after the name in slot 0, matching the (String, Class)
     * lookup.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = itemClass;
            Object result = ref.invoke(this, $method_getItemByClass_85, args, 1826641818706392452L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two strings, name then type, fill slots 0 and 1 before the call.
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = type;
            Object result = ref.invoke(this, $method_getItemByType_86, args, -3051022734743352874L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No check is made here that fromIndex is at most toIndex, or that either one is in range.
     * Both values reach the server as given.
     */
    public List getItemSublist(int fromIndex, int toIndex)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            // Each int is boxed into its own Integer, with fromIndex first and toIndex second.
            args[0] = new Integer(fromIndex);
            args[1] = new Integer(toIndex);
            Object result = ref.invoke(this, $method_getItemSublist_87, args, -7077934152128504106L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The three-argument overload: the two boxed indices are followed by the type string in slot
     * 2.
     */
    public List getItemSublist(int fromIndex, int toIndex, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = new Integer(fromIndex);
            args[1] = new Integer(toIndex);
            args[2] = type;
            Object result = ref.invoke(this, $method_getItemSublist_88, args, 2883209696978963991L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns every item as a raw List. getTotalNumberOfItems returns only the count.
     */
    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getItems_89, args, -5479756850677035350L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a Class object and returns the matching items as a List.
     */
    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = itemClass;
            Object result = ref.invoke(this, $method_getItemsByClass_90, args, -8715157264329806954L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a type string. getItemByType narrows the search by name as well.
     */
    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = type;
            Object result = ref.invoke(this, $method_getItemsByType_91, args, 6864106479745156699L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. The keywords come back as a raw List.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getKeywords_92, args, -232382517811083357L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the lock holder as a String. checkout and uncheckout are the calls that change it
     * remotely.
     */
    public String getLockedBy()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getLockedBy_93, args, 5286113507560349541L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the attribute name and returns a String, like getAttribute but through the
     * MMFolderInterface Method.
     */
    public String getMMAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = attributeName;
            Object result = ref.invoke(this, $method_getMMAttribute_94, args, 8535787158898804190L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the MM attributes as a raw Map. setMMAttributes sends a map back.
     */
    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMMAttributes_95, args, 8995795646770976036L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The no-argument getMMPath, which declares ServiceException.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMMPath_96, args, 7160793460500681065L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The String overload declares only RemoteException, so unlike getMMPath() it has no
     * ServiceException clause.
     */
    public String getMMPath(String value)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getMMPath_97, args, 2975879766245060420L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the user attributes as a raw Map. setMMUserAttributes and removeUserAttribute change
     * them.
     */
    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMMUserAttributes_98, args, 7167995970191445370L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the milestone's actions as a raw List.
     */
    public List getMilestoneActions()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneActions_99, args, -8333302761075804537L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to Integer but not unboxed, so a null id reaches the caller as null
     * instead of causing NullPointerException.
     */
    public Integer getMilestoneId()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneId_100, args, 8849165277532243628L);
            return (Integer)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to MilestoneType from the core types package. Only RemoteException is
     * declared.
     */
    public MilestoneType getMilestoneType()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneType_101, args, -8471228128227156080L);
            return (MilestoneType)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Reads the modify date. Nothing is cached here, so each call is a fresh round trip.
     */
    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModifyDate_102, args, -6340275859991883193L);
            return (Date)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. setName writes the value through another call.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getName_103, args, 6317137956467216454L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Notes come back as a List. getNoteAsString returns the String form.
     */
    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNote_104, args, 5211786214878768372L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The String form of getNote, fetched through its own Method.
     */
    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNoteAsString_105, args, -2232222822509168669L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the object properties as a raw List. addObjectProperty and removeObjectProperty
     * change single entries.
     */
    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectProperties_106, args, 3790727268128200946L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to java.net.URI, and a null reply is returned as null.
     */
    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectURI_107, args, -3389451203774971578L);
            return (URI)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, while setOwner declares ServiceException too.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getOwner_108, args, 6336215406482676905L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the parent as a FolderInterface, resolved on MetadataInterface.
     */
    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParent_109, args, -2900055588143422843L);
            return (FolderInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one String and returns the String reply.
     */
    public String getParentPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getParentPath_110, args, 7561765735949755548L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the parents as a List, whereas getParent returns a single folder.
     */
    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParents_111, args, -571488120429575443L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The FolderInterface form of getPath, declared with RemoteException only.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPath_112, args, -5251162632552855607L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The MetadataInterface form that takes a String, which also declares ServiceException.
     */
    public String getPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getPath_113, args, -7796083542636641799L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like getEntityKey, it lists the unchecked IllegalStateException, which reaches the caller
     * through the RuntimeException clause.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPathUrl_114, args, -5852690016123371910L);
            return (PathUrl)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one String and returns a List reply.
     */
    public List getPaths(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = value;
            Object result = ref.invoke(this, $method_getPaths_115, args, 4691299650759510396L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }



    /**
     * Sends an identity and a permission, in that order. The reply is cast to PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface identity,
            PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermission_116,
                    new Object[]{identity, permission}, -3552837499407280324L);
            return (PermissionInterface) result;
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
     * The one-argument overload: only the identity is sent, through the _117 field.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_117, new Object[]{identity},
                    -1111078348527248939L);
            return (List) result;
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
     * The two-argument overload, sent through the _118 field.
     */
    public List getPermissions(IdentityInterface identity, String[] names)
            throws ServiceException, RemoteException {
        try {
            // names sits in slot 1 as one String[] value, not expanded into separate arguments,
            // matching the String[].class parameter.
            Object result = ref.invoke(this, $method_getPermissions_118,
                    new Object[]{identity, names}, 2644692351012011472L);
            return (List) result;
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
     * Null stands for the empty argument list, and the reply is cast to Date.
     */
    public Date getPlannedEndDate() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPlannedEndDate_119, null, 1016626054854021208L);
            return (Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The start counterpart of getPlannedEndDate, with the same handling.
     */
    public Date getPlannedStartDate() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPlannedStartDate_120, null, -5781967339714819900L);
            return (Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getPrecentageCompleted() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrecentageCompleted_121, null, 5763789776718853923L);
            // The cast to Integer is followed by automatic unboxing to int. A reply of Integer 40
            // returns 40, while a null reply throws NullPointerException.
            return (Integer) result;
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
     * Returns the reply as a raw List.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPreviousVersionNames_122, null, 7204703858847556635L);
            return (List) result;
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
     * The reply is cast to PropertyGroupInterface. setPrimaryPropertyGroup sends one back.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_123, null, 2631389917080472673L);
            return (PropertyGroupInterface) result;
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
     * Sends a name and returns the server's reply for it, cast to ProcessorInterface.
     */
    public ProcessorInterface getProcessorInterface(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProcessorInterface_124, new Object[]{name},
                    -7455685152787409860L);
            return (ProcessorInterface) result;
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
     * Returns one prompt, cast to BaseOMRPromptInterface.
     */
    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompt_125, null, -8198014781657294358L);
            return (BaseOMRPromptInterface) result;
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
     * Returns all prompts as a raw List.
     */
    public List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompts_126, null, -1197915598759181214L);
            return (List) result;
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
     * Returns the properties as a raw Map. setProperties sends a map back.
     */
    public Map getProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProperties_127, null, -1106738996309419255L);
            return (Map) result;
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
     * The reply is cast to PropertyBagInterface. updateFromBag takes the same type.
     */
    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyBag_128, null, -8497447935041176273L);
            return (PropertyBagInterface) result;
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
     * Returns the property sets as a raw List.
     */
    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertySets_129, null, -8924469251878218100L);
            return (List) result;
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
     * Declares only RemoteException and returns a String.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyTemplateName_130, null, -362215203901184215L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a String and also declares ServiceException.
     */
    public String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReadableUrl_131, null, -8380096090967485018L);
            return (String) result;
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
     * Returns the remarks as a raw List. setRemarksList sends a list.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRemarksList_132, null, -2226885436011130726L);
            return (List) result;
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
     * Returns a String, with only RemoteException declared.
     */
    public String getReposId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposId_133, null, -6821354962582609225L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a String and declares ServiceException, unlike getReposId.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposKey_134, null, -129831054376263649L);
            return (String) result;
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
     * The reply is cast to RepositoryInterface from the services information package.
     * setRepository sends the same type.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_135, null, -111660984176700213L);
            return (RepositoryInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryEntity_136, null, 7600504658432399519L);
            // The reply is returned without a cast, so no ClassCastException can arise here,
            // whatever type the server sends.
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the repository name as a String, with only RemoteException declared.
     */
    public String getRepositoryName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryName_137, null, -3871187540895422399L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to ResourceInterface from the folder package.
     */
    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolder_138, null, -1093216812260779546L);
            return (ResourceInterface) result;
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
     * Returns the responsible parties as a raw List.
     */
    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResponsibleParties_139, null, -2103850685834747036L);
            return (List) result;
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

    public int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_140, null, 905183520575560769L);
            // Unboxed from Integer, so a null reply throws NullPointerException through the
            // RuntimeException clause.
            return (Integer) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to Status from the core types package. updateStatus is a separate call.
     */
    public Status getStatus() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getStatus_141, null, -821021712116344979L);
            return (Status) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the name and returns the reply cast to FolderInterface, with null passed through.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolder_142, new Object[]{name},
                    311806701885225692L);
            return (FolderInterface) result;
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
     * The no-argument overload, sent through the _143 field resolved on FolderInterface.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_143, null, -137746283044323391L);
            return (List) result;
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

    public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
        try {
            // Boxes flag like every boolean argument in this class and sends it through the _144
            // field.
            Object result = ref.invoke(this, $method_getSubfolders_144,
                    new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
            return (List) result;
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
     * Declares FileNotFoundException and UnsupportedEncodingException, each with its own
     * pass-through clause. Any other IOException that is not a RemoteException is wrapped.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_145, new Object[]{name},
                    7208091939597851572L);
            return (Reader) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception handling as getTextAttachment. The name is sent and the reply cast to Reader.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_146, new Object[]{name},
                    7376027017139659472L);
            return (Reader) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_147, null, -7302201203350212350L);
            // Automatic unboxing of the Integer reply, so a null reply throws
            // NullPointerException.
            return (Integer) result;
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

    public int getTrackingId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrackingId_148, null, -525969323502907592L);
            // Same unboxing as getTotalNumberOfItems, but only RemoteException is declared.
            return (Integer) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the reply as a String.
     */
    public String getType() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getType_149, null, 6339767745089472097L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to TypeDescriptorInterface.
     */
    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTypeDescriptor_150, null, -976193137741915495L);
            return (TypeDescriptorInterface) result;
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
     * The reply is cast to UsageVersion from the util package.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsageVersion_151, null, 2479627007455517193L);
            return (UsageVersion) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the reply as a raw List. addUsedByPrototype and removeUsedByPrototype change the
     * same relation.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsedByPrototypes_152, null, -871703469105856936L);
            return (List) result;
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
     * Returns the user properties as a raw Map. setUserProperties sends one back.
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUserProperties_153, null, -3820836364472106488L);
            return (Map) result;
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
     * The reply is cast to MetadataInterface. setUsingPrototype sends one.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsingPrototype_154, null, 5007665736335369826L);
            return (MetadataInterface) result;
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
   * Sends a version name and returns the reply cast to MetadataInterface.
   */
  public MetadataInterface getVersion(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_getVersion_155, new Object[] { name }, -7387317183264214761L);
      // All the catch clauses sit on this line, in the same order as in the multi-line methods.
      return (MetadataInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the two names in order and unboxes the Boolean reply with booleanValue(). A null reply
   * throws NullPointerException.
   */
  public boolean hasDuplicate(String name1, String name2) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_hasDuplicate_156, new Object[] { name1, name2 }, -2389882877093995115L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * One name goes in and a primitive boolean comes out, unboxed as in hasDuplicate.
   */
  public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_hasDuplicateSubfolder_157, new Object[] { name }, -5634004295841982079L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The int location is boxed into an Integer and sent after the object. No reply is read.
   */
  public void insertChild(PublicObjectInterface object, int location) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_insertChild_158, new Object[] { object, new Integer(location) }, -1596181210257402746L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the permission string and unboxes the Boolean reply.
   */
  public boolean isAuthorized(String permissions) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isAuthorized_159, new Object[] { permissions }, -7458754144697034750L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and returns the unboxed Boolean reply.
   */
  public boolean isCompatible() throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isCompatible_160, null, 4396838762240044315L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the unboxed Boolean reply. setDeleted is a separate call.
   */
  public boolean isDeleted() throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isDeleted_161, null, 8099807911319441201L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the unboxed Boolean reply. destroy is a separate call.
   */
  public boolean isDestroyed() throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isDestroyed_162, null, -1148092397092838689L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * FolderInterface check that returns the unboxed Boolean reply.
   */
  public boolean isEmpty() throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isEmpty_163, null, 9136275027625107786L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isItemNameUnique(MetadataInterface object) throws ServiceException, RemoteException
  {
    try
    {
      // The local is named object2 because the parameter already uses the name object.
      Object object2 = ref.invoke(this, $method_isItemNameUnique_164, new Object[] { object }, -3120174108419834345L);
      return ((Boolean)object2).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes level into an Integer and sends it with category, then unboxes the Boolean reply.
   */
  public boolean isLoggingEnabled(int level, String category) throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isLoggingEnabled_165, new Object[] { new Integer(level), category }, 2969419144513885340L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the unboxed Boolean reply. ServiceException is declared here, unlike isDeleted.
   */
  public boolean isObjectAlive() throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isObjectAlive_166, null, 8154455009868232890L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the unboxed Boolean reply, with only RemoteException declared.
   */
  public boolean isReadCompatible() throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isReadCompatible_167, null, -5239268838906397000L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the boxed level, the category, the message and the Throwable as four arguments. None of
   * them is checked here.
   */
  public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_logMessage_168, new Object[] { new Integer(level), category, message, throwable }, 906756488655417102L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one name through the _169 field and returns the reply cast to FolderInterface.
   */
  public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_makeSubfolder_169, new Object[] { name }, -1592719522784438389L);
      return (FolderInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The name-and-description overload, sent through the _170 field.
   */
  public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_makeSubfolder_170, new Object[] { name, description }, 9205646082851431090L);
      return (FolderInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalArgumentException is unchecked, so it reaches the caller through the RuntimeException
   * clause. The int type is boxed before the call.
   */
  public String mapNameToFilesystem(int type, String name, String defaultPath) throws IllegalArgumentException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_mapNameToFilesystem_171, new Object[] { new Integer(type), name, defaultPath }, -2603739859729675193L);
      return (String)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same argument shape as mapNameToFilesystem, but ServiceException is also declared and passed
   * through.
   */
  public String mapUrlToFilesystem(int type, String name, String defaultPath) throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_mapUrlToFilesystem_172, new Object[] { new Integer(type), name, defaultPath }, 6144668774629123352L);
      return (String)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Zero-argument FolderInterface call that returns the unboxed Boolean reply.
   */
  public boolean moveMembersOnOverflow() throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_moveMembersOnOverflow_173, null, -3017997695512880933L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the target folder. copyTo differs by also sending a name and returning a result.
   */
  public void moveTo(FolderInterface folder) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_moveTo_174, new Object[] { folder }, 7580459055171175779L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a name and a description, and returns the reply cast to PublicObjectInterface.
   */
  public PublicObjectInterface newChild(String name, String description) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_newChild_175, new Object[] { name, description }, -8642708394687445570L);
      return (PublicObjectInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a plain Object, with no cast.
   */
  public Object newServiceObject() throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_newServiceObject_176, null, -1437652691020425890L);
      return object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Zero-argument call with no reply. Nothing is refreshed on this side, because this class holds
   * no cached state.
   */
  public void refresh() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_refresh_177, null, -1839555486148286050L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the entry to remove. addAccessControl takes the same type.
   */
  public void removeAccessControl(AccessControlEntryInterface acl) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeAccessControl_178, new Object[] { acl }, -1862049023385373997L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the associated object to drop. addAssociation takes the same type.
   */
  public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeAssociation_179, new Object[] { association }, -8758338492709473604L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The MutableContainerInterface counterpart of addChild.
   */
  public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeChild_180, new Object[] { child }, -8864067691836523255L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The counterpart of addDocument.
   */
  public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeDocument_181, new Object[] { document }, -626157738803042824L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends only a name, although addExtension sends three strings.
   */
  public void removeExtension(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeExtension_182, new Object[] { name }, -2243322018182452874L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The counterpart of addGroup.
   */
  public void removeGroup(GroupInterface group) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeGroup_183, new Object[] { group }, -3683212088916611931L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The counterpart of addImplementor.
   */
  public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeImplementor_184, new Object[] { implementor }, -4242807329324674108L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the item through the removeItem Method, which is separate from the one deleteItem uses.
   */
  public void removeItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeItem_185, new Object[] { item }, 6453807741325920756L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, although addKeyword also declares ServiceException.
   */
  public void removeKeyword(String keyword) throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeKeyword_186, new Object[] { keyword }, -2945422562335956220L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The counterpart of the PropertyInterface overload of addObjectProperty.
   */
  public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeObjectProperty_187, new Object[] { property }, 8562020026125038827L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends two lists as two arguments, the same shape as addPermissions.
   */
  public void removePermissions(List groups, List properties) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removePermissions_188, new Object[] { groups, properties }, -1430451686368349931L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The counterpart of addPrompt.
   */
  public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removePrompt_189, new Object[] { prompt }, 4878571439251676625L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The counterpart of addPropertySet.
   */
  public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removePropertySet_190, new Object[] { propertySet }, -1762761268643204279L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The counterpart of addResponsibleParty.
   */
  public void removeResponsibleParty(Responsibility item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeResponsibleParty_191, new Object[] { item }, 4830765569045425021L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a name string, while addSubfolder sends a folder object.
   */
  public void removeSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeSubfolder_192, new Object[] { name }, -740700155480035133L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }


  
  /**
   * The counterpart of addUsedByPrototype.
   */
  public void removeUsedByPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_193, new Object[] { paramMetadataInterface }, -4720865520760467769L);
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
   * Sends one key. setMMUserAttributes sends a whole map instead.
   */
  public void removeUserAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_194, new Object[] { key }, 8882137528149707820L);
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
   * Zero-argument call. No transaction state is kept on this side to undo locally.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_195, null, -2202008398766919932L);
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
   * Sends name and value in order. addAttribute has the same parameters but its own Method.
   */
  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_196, new Object[] { name, value }, -2458388572954640062L);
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
   * Sends the whole map. addAttributes has the same parameter type but its own Method.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_197, new Object[] { attributes }, 8200640145628384533L);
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
   * Sends the Date as the single argument. setContentModifyDate has the same shape.
   */
  public void setContentCreateDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_198, new Object[] { date }, -3026614709938785542L);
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
   * Sends the Date for the content modify date that getContentModifyDate reads.
   */
  public void setContentModifyDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_199, new Object[] { date }, -5147168707197780719L);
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
   * Zero-argument call that declares only RemoteException.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDeleted_200, null, -5004225688189518098L);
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
  
  /**
   * Declares only RemoteException. The description string is the only argument.
   */
  public void setDescription(String description)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_201, new Object[] { description }, 1187524813690193809L);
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
  
  /**
   * Sends the list as one argument, whereas addDocument sends a single entry.
   */
  public void setDocuments(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDocuments_202, new Object[] { paramList }, 4887713659993296414L);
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
   * Sends the extension list as one argument.
   */
  public void setExtensions(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setExtensions_203, new Object[] { paramList }, -8569115626697169622L);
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
   * Sends the folder type string that getFolderType reads.
   */
  public void setFolderType(String folderType)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_204, new Object[] { folderType }, -7787676360753664499L);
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
   * The IllegalStateException in the throws clause is unchecked and passes through the
   * RuntimeException clause.
   */
  public void setGUID(String guid)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_205, new Object[] { guid }, -8022097097633271269L);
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
  
  /**
   * Sends a map to the MMMetadataInterface setGeneralProperties.
   */
  public void setGeneralProperties(Map props)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGeneralProperties_206, new Object[] { props }, -2076829255794239846L);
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
   * Sends the group list as one argument.
   */
  public void setGroups(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGroups_207, new Object[] { paramList }, -9212897321217132214L);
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
   * Declares ServiceException, unlike getIndicatorDefined.
   */
  public void setIndicatorDefined(String indicatorDefined)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setIndicatorDefined_208, new Object[] { indicatorDefined }, -7479003955409908987L);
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
   * Sends the keyword list as one argument.
   */
  public void setKeywords(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_209, new Object[] { paramList }, -1309350114524522354L);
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
   * Sends an attribute name and value. The shape is the same as setAttribute, but this call goes
   * through the MMFolderInterface Method.
   */
  public void setMMAttribute(String sName, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_210, new Object[] { sName, value }, 1997335002187127042L);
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
   * Sends the whole MM attribute map that getMMAttributes returns.
   */
  public void setMMAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_211, new Object[] { attributes }, -3453512166758049412L);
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
   * Sends the user attribute map. removeUserAttribute removes a single key.
   */
  public void setMMUserAttributes(Map userAttributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_212, new Object[] { userAttributes }, -6103154828678073158L);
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
   * Declares only RemoteException.
   */
  public void setName(String name)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_213, new Object[] { name }, 1344297395548290975L);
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
  
  /**
   * Sends the property list as one argument.
   */
  public void setObjectProperties(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setObjectProperties_214, new Object[] { paramList }, 1537039905971296981L);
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
   * Declares ServiceException, unlike getOwner.
   */
  public void setOwner(String owner)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_215, new Object[] { owner }, -5252102759142200383L);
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
   * Sends the identity and the permission in the order getPermission uses.
   */
  public void setPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPermission_216, new Object[] { paramIdentityInterface, paramPermissionInterface }, 3407969378909405818L);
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
   * Sends one PropertyGroupInterface.
   */
  public void setPrimaryPropertyGroup(PropertyGroupInterface paramPropertyGroupInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_217, new Object[] { paramPropertyGroupInterface }, 6416565585152718577L);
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
   * Sends a single prompt.
   */
  public void setPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_218, new Object[] { paramBaseOMRPromptInterface }, -3546965409003434592L);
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
   * Sends the prompt list as one argument.
   */
  public void setPrompts(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_219, new Object[] { paramList }, -2684518266735598211L);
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
   * Sends the property map, the same form getProperties returns.
   */
  public void setProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_220, new Object[] { properties }, -4406590306618415332L);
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
   * Sends the remarks list as one argument.
   */
  public void setRemarksList(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_221, new Object[] { paramList }, 3751382643998809091L);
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
   * Declares the unchecked IllegalStateException, which passes through the RuntimeException
   * clause.
   */
  public void setRepository(RepositoryInterface paramRepositoryInterface)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_222, new Object[] { paramRepositoryInterface }, -590793409437549854L);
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
  
  /**
   * Sends the user property map.
   */
  public void setUserProperties(Map userProperties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_223, new Object[] { userProperties }, -2239297007928827940L);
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
   * Sends the prototype object that getUsingPrototype returns.
   */
  public void setUsingPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUsingPrototype_224, new Object[] { paramMetadataInterface }, -8365965686737243589L);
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
   * Returns the reply cast to MetadataInterface. This instance does not store it, so a caller who
   * needs it must keep the returned reference.
   */
  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_startTransaction_225, null, -689457942801763159L);
      return (MetadataInterface)result;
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
   * The reply is cast to byte[], and null passes through.
   */
  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_toByteArray_226, null, 8118768722891900725L);
      return (byte[])result;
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
  
  /**
   * Sends one MetadataInterface and declares only RemoteException.
   */
  public void transactionEvent(MetadataInterface paramMetadataInterface)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_transactionEvent_227, new Object[] { paramMetadataInterface }, 8887735454357848532L);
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
  
  /**
   * Zero-argument call, separate from checkin and checkout.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_uncheckout_228, null, -5716341387863267811L);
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
   * Zero-argument call with no reply.
   */
  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_update_229, null, 1280084423979775606L);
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
   * Sends a property bag of the type getPropertyBag returns.
   */
  public void updateFromBag(PropertyBagInterface paramPropertyBagInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_updateFromBag_230, new Object[] { paramPropertyBagInterface }, 662849026219986492L);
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
   * MilestoneInterface call with no arguments and no reply. getStatus must be called again to see
   * any change.
   */
  public void updateStatus()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_updateStatus_231, null, -5092233378780982667L);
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
   * Zero-argument call through the _232 field, the last one resolved in the static initializer.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_version_232, null, 8832550225779068552L);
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
