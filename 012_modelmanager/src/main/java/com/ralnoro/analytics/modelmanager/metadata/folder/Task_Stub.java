/*
 * Client-side RMI proxy for one remote task folder: every public method packs its arguments into
 * an Object array and forwards the call through the RemoteRef that RemoteStub keeps. Each call
 * also passes a java.lang.reflect.Method resolved once in the static block and a fixed long hash
 * for that operation. The static block must finish before any instance can be used, and one
 * missing interface signature makes class initialization fail. Replies come back as Object and are
 * cast, or unboxed for int and boolean, to the declared return type. Exceptions follow one scheme:
 * unchecked exceptions, RemoteException and the checked types each method catches by name pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * RMI stub for a task folder.
 */
final public class Task_Stub extends RemoteStub implements TaskInterface,
    MMFolderInterface, FolderInterface, PublicObjectInterface,
    MetadataInterface, Remote {
  /**
   * RemoteStub is Serializable, and a stub is written out whenever it is passed or returned across
   * RMI. Both ends must see this same value, or reading the stub fails with InvalidClassException.
   * Change it only together with every deployed copy of the class.
   */
  private static final long serialVersionUID = 2L;


  // Method handles used to invoke the remote operations
  private static Method $method_add_0;
  /**
   * Each remote operation needs three matching pieces: one of these fields, its lookup in the
   * static block, and a forwarding method that passes the field to ref.invoke. The fields are
   * static, so every stub instance shares the same Method objects. The numeric suffix only keeps
   * overloads apart and plays no part in dispatch.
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
  private static Method $method_addObjectProperty_17;
  /**
   * Second overload of addObjectProperty, the four-String form. Only the suffix separates it from
   * _17, and each overload must keep its own Method and its own hash when the two are passed to
   * invoke.
   */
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
   * Overload of getChildren that takes one String, distinct from _56, which takes none. The
   * forwarding methods must pair each field with the matching signature and hash.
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
  private static Method $method_getFolderType_72;
  private static Method $method_getGUID_73;
  private static Method $method_getGeneralProperties_74;
  private static Method $method_getGroups_75;
  private static Method $method_getHistory_76;
  private static Method $method_getHistoryAsString_77;
  private static Method $method_getIdentifier_78;
  private static Method $method_getIdentities_79;
  private static Method $method_getImplementors_80;
  private static Method $method_getIndicatorDefined_81;
  private static Method $method_getItem_82;
  private static Method $method_getItemByClass_83;
  private static Method $method_getItemByType_84;
  private static Method $method_getItemSublist_85;
  /**
   * Three-argument getItemSublist, which adds a String after the two ints. It is kept apart from
   * the two-int form in _85.
   */
  private static Method $method_getItemSublist_86;
  private static Method $method_getItems_87;
  private static Method $method_getItemsByClass_88;
  private static Method $method_getItemsByType_89;
  private static Method $method_getKeywords_90;
  private static Method $method_getLockedBy_91;
  private static Method $method_getMMAttribute_92;
  private static Method $method_getMMAttributes_93;
  private static Method $method_getMMPath_94;
  /**
   * getMMPath taking a String. _94 is the no-argument form, and the two declare different
   * exceptions.
   */
  private static Method $method_getMMPath_95;
  private static Method $method_getMMUserAttributes_96;
  private static Method $method_getModifyDate_97;
  private static Method $method_getName_98;
  private static Method $method_getNote_99;
  private static Method $method_getNoteAsString_100;
  private static Method $method_getObjectProperties_101;
  private static Method $method_getObjectURI_102;
  private static Method $method_getOwner_103;
  private static Method $method_getParent_104;
  private static Method $method_getParentPath_105;
  private static Method $method_getParents_106;
  private static Method $method_getPath_107;
  /**
   * getPath(String), resolved on MetadataInterface. The no-argument getPath in _107 is resolved on
   * FolderInterface instead.
   */
  private static Method $method_getPath_108;
  private static Method $method_getPathUrl_109;
  private static Method $method_getPaths_110;
  private static Method $method_getPermission_111;
  private static Method $method_getPermissions_112;
  /**
   * getPermissions with an identity and a String array of permission names. _112 takes the
   * identity alone.
   */
  private static Method $method_getPermissions_113;
  private static Method $method_getPreviousVersionNames_114;
  private static Method $method_getPrimaryPropertyGroup_115;
  private static Method $method_getProcessorInterface_116;
  private static Method $method_getPrompt_117;
  private static Method $method_getPrompts_118;
  private static Method $method_getProperties_119;
  private static Method $method_getPropertyBag_120;
  private static Method $method_getPropertySets_121;
  private static Method $method_getPropertyTemplateName_122;
  private static Method $method_getReadableUrl_123;
  private static Method $method_getRemarksList_124;
  private static Method $method_getReposId_125;
  private static Method $method_getReposKey_126;
  private static Method $method_getRepository_127;
  private static Method $method_getRepositoryEntity_128;
  private static Method $method_getRepositoryName_129;
  private static Method $method_getResourceFolder_130;
  private static Method $method_getResponsibleParties_131;
  private static Method $method_getState_132;
  private static Method $method_getSubfolder_133;
  private static Method $method_getSubfolders_134;
  /**
   * getSubfolders(boolean), resolved on MMFolderInterface. The no-argument form in _134 comes from
   * FolderInterface.
   */
  private static Method $method_getSubfolders_135;
  private static Method $method_getTextAttachment_136;
  private static Method $method_getTextFile_137;
  private static Method $method_getTotalNumberOfItems_138;
  private static Method $method_getTrackingId_139;
  private static Method $method_getType_140;
  private static Method $method_getTypeDescriptor_141;
  private static Method $method_getUsageVersion_142;
  private static Method $method_getUsedByPrototypes_143;
  private static Method $method_getUserProperties_144;
  private static Method $method_getUsingPrototype_145;
  private static Method $method_getVersion_146;
  private static Method $method_hasDuplicate_147;
  private static Method $method_hasDuplicateSubfolder_148;
  private static Method $method_insertChild_149;
  private static Method $method_isAuthorized_150;
  private static Method $method_isCompatible_151;
  private static Method $method_isDeleted_152;
  private static Method $method_isDestroyed_153;
  private static Method $method_isEmpty_154;
  private static Method $method_isItemNameUnique_155;
  private static Method $method_isLoggingEnabled_156;
  private static Method $method_isObjectAlive_157;
  private static Method $method_isReadCompatible_158;
  private static Method $method_logMessage_159;
  private static Method $method_makeSubfolder_160;
  /**
   * makeSubfolder with a name and a description. _160 takes the name only.
   */
  private static Method $method_makeSubfolder_161;
  private static Method $method_mapNameToFilesystem_162;
  private static Method $method_mapUrlToFilesystem_163;
  private static Method $method_moveMembersOnOverflow_164;
  private static Method $method_moveTo_165;
  private static Method $method_newChild_166;
  private static Method $method_newServiceObject_167;
  private static Method $method_refresh_168;
  private static Method $method_removeAccessControl_169;
  private static Method $method_removeAssociation_170;
  private static Method $method_removeChild_171;
  private static Method $method_removeDocument_172;
  private static Method $method_removeExtension_173;
  private static Method $method_removeGroup_174;
  private static Method $method_removeImplementor_175;
  private static Method $method_removeItem_176;
  private static Method $method_removeKeyword_177;
  private static Method $method_removeObjectProperty_178;
  private static Method $method_removePermissions_179;
  private static Method $method_removePrompt_180;
  private static Method $method_removePropertySet_181;
  private static Method $method_removeResponsibleParty_182;
  private static Method $method_removeSubfolder_183;
  private static Method $method_removeUsedByPrototype_184;
  private static Method $method_removeUserAttribute_185;
  private static Method $method_rollback_186;
  private static Method $method_setAttribute_187;
  private static Method $method_setAttributes_188;
  private static Method $method_setContentCreateDate_189;
  private static Method $method_setContentModifyDate_190;
  private static Method $method_setDeleted_191;
  private static Method $method_setDescription_192;
  private static Method $method_setDocuments_193;
  private static Method $method_setExtensions_194;
  private static Method $method_setFolderType_195;
  private static Method $method_setGUID_196;
  private static Method $method_setGeneralProperties_197;
  private static Method $method_setGroups_198;
  private static Method $method_setIndicatorDefined_199;
  private static Method $method_setKeywords_200;
  private static Method $method_setMMAttribute_201;
  private static Method $method_setMMAttributes_202;
  private static Method $method_setMMUserAttributes_203;
  private static Method $method_setName_204;
  private static Method $method_setObjectProperties_205;
  private static Method $method_setOwner_206;
  private static Method $method_setPermission_207;
  private static Method $method_setPrimaryPropertyGroup_208;
  private static Method $method_setPrompt_209;
  private static Method $method_setPrompts_210;
  private static Method $method_setProperties_211;
  private static Method $method_setRemarksList_212;
  private static Method $method_setRepository_213;
  private static Method $method_setUserProperties_214;
  private static Method $method_setUsingPrototype_215;
  private static Method $method_startTransaction_216;
  private static Method $method_toByteArray_217;
  private static Method $method_transactionEvent_218;
  private static Method $method_uncheckout_219;
  private static Method $method_update_220;
  private static Method $method_updateFromBag_221;
  /**
   * Highest suffix, 222, so the class holds 223 Method fields numbered from 0.
   */
  private static Method $method_version_222;





    // Resolves the interface methods through which the remote calls are dispatched.
    static 
    {
        // All lookups share one try block. The first signature that fails to resolve aborts the
        // rest, which leaves later fields unset and the class unusable.
        try
        {
            // getMethod matches the exact name and parameter types and also finds public methods
            // that the interface inherits. An empty Class array selects the no-argument overload.
            $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add", new Class[] {
            });
            $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAccessControl", new Class[] {
                com.ralnoro.services.information.metadata.AccessControlEntryInterface.class
            });
            // Resolved on MMFolderInterface rather than MetadataInterface. The interface named in
            // each lookup must itself declare or inherit this exact signature, or the whole static
            // block fails.
            $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addAssociation", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttribute", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttributes", new Class[] {
                java.util.Map.class
            });
            // The signature is InputStream, String, Map. The Map type here must match the declared
            // parameter exactly; a more specific type such as HashMap would not be found.
            $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryAttachment", new Class[] {
                java.io.InputStream.class, java.lang.String.class, java.util.Map.class
            });
            // boolean.class is the primitive type, so this matches a boolean parameter and not
            // Boolean. The forwarding method boxes its flag to satisfy the Object array.
            $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryFile", new Class[] {
                java.io.InputStream.class, java.lang.String.class, boolean.class
            });
            // MutableContainerInterface is not imported and not in the implements list, so it is
            // written out in full. The lookup works as long as that interface declares or inherits
            // addChild(PublicObjectInterface).
            $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("addChild", new Class[] {
                com.ralnoro.services.information.publicobject.PublicObjectInterface.class
            });
            $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addDocument", new Class[] {
                com.ralnoro.services.information.metadata.DocumentInterface.class
            });
            $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addExtension", new Class[] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class
            });
            $method_addGroup_10 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addGroup", new Class[] {
                com.ralnoro.services.information.metadata.GroupInterface.class
            });
            $method_addHistory_11 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addHistory", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            $method_addImplementor_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addImplementor", new Class[] {
                com.ralnoro.services.information.metadata.SoftwareComponentInterface.class
            });
            $method_addItem_13 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addItem", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_addKeyword_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addKeyword", new Class[] {
                java.lang.String.class
            });
            $method_addNewItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addNewItem", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            $method_addNote_16 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addNote", new Class[] {
                java.lang.String.class
            });
            $method_addObjectProperty_17 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] {
                com.ralnoro.services.information.metadata.PropertyInterface.class
            });
            // Four String parameters select the second addObjectProperty. Changing their count
            // here without changing the forwarding method would bind the wrong overload.
            $method_addObjectProperty_18 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            });
            $method_addPermissions_19 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPermissions", new Class[] {
                java.util.List.class, java.util.List.class
            });
            // Resolved on PublicObjectInterface, with a String followed by a ProcessorInterface.
            $method_addProcessorInterface_20 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("addProcessorInterface", new Class[] {
                java.lang.String.class, com.ralnoro.services.information.publicobject.ProcessorInterface.class
            });
            $method_addPrompt_21 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPrompt", new Class[] {
                com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class
            });
            $method_addPropertySet_22 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPropertySet", new Class[] {
                com.ralnoro.services.information.metadata.PropertySetInterface.class
            });
            $method_addRemark_23 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addRemark", new Class[] {
                com.ralnoro.services.information.metadata.RemarksInterface.class
            });
            $method_addResponsibleParty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addResponsibleParty", new Class[] {
                com.ralnoro.services.information.publicobject.Responsibility.class
            });
            $method_addSubfolder_25 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addSubfolder", new Class[] {
                com.ralnoro.services.information.metadata.FolderInterface.class
            });
            // The first parameter is com.ralnoro.io.ReaderAdapter, not java.io.Reader. A Reader-typed
            // interface method would not be found. The full signature is (ReaderAdapter, String,
            // Map).
            $method_addTextAttachment_26 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextAttachment", new Class[] {
                com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, java.util.Map.class
            });
            // Takes the same ReaderAdapter first parameter as addTextAttachment, but ends in a
            // primitive boolean instead of a Map.
            $method_addTextFile_27 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextFile", new Class[] {
                com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, boolean.class
            });
            $method_addTransactionListener_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addTransactionListener", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_addUsedByPrototype_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addUsedByPrototype", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_checkin_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin", new Class[] {
            });
            $method_checkout_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout", new Class[] {
            });
            $method_commit_32 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit", new Class[] {
            });
            $method_copyTo_33 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("copyTo", new Class[] {
                com.ralnoro.services.information.metadata.FolderInterface.class, java.lang.String.class
            });
            $method_countAssociatedObjects_34 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("countAssociatedObjects", new Class[] {
                java.lang.String.class
            });
            $method_delete_35 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete", new Class[] {
            });
            $method_deleteAttribute_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttribute", new Class[] {
                java.lang.String.class
            });
            $method_deleteAttributes_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttributes", new Class[] {
                java.util.List.class
            });
            $method_deleteItem_38 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteItem", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_deleteSubfolder_39 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteSubfolder", new Class[] {
                java.lang.String.class
            });
            $method_destroy_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy", new Class[] {
            });
            $method_findParentLifecycle_41 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle", new Class[] {
            });
            $method_findParentObject_42 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject", new Class[] {
            });
            $method_findParentProject_43 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject", new Class[] {
            });
            $method_findParentVersion_44 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion", new Class[] {
            });
            $method_getAccessControls_45 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls", new Class[] {
            });
            // Resolved on MMMetadataInterface, which the class does not name in its implements
            // clause. The lookup depends only on that interface declaring or inheriting the
            // method.
            $method_getAllPropertiesMap_46 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap", new Class[] {
            });
            $method_getAssociatedObjects_47 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAssociatedObjects", new Class[] {
                java.lang.String.class
            });
            $method_getAttachmentContent_48 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAttachmentContent", new Class[] {
                java.lang.String.class
            });
            $method_getAttribute_49 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttribute", new Class[] {
                java.lang.String.class
            });
            $method_getAttributes_50 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes", new Class[] {
            });
            $method_getAuthorizationUtil_51 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil", new Class[] {
            });
            $method_getBinaryAttachment_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryAttachment", new Class[] {
                java.lang.String.class
            });
            $method_getBinaryFile_53 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryFile", new Class[] {
                java.lang.String.class
            });
            // Integer.TYPE is int.class. The lookup therefore matches getChildAt(int), not a
            // method taking an Integer object.
            $method_getChildAt_54 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildAt", new Class[] {
                Integer.TYPE
            });
            $method_getChildCount_55 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount", new Class[] {
            });
            $method_getChildren_56 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] {
            });
            // Same name as the lookup above, but with a String parameter, so getMethod returns the
            // other overload.
            $method_getChildren_57 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] {
                java.lang.String.class
            });
            $method_getComparator_58 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator", new Class[] {
            });
            $method_getContainer_59 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer", new Class[] {
            });
            $method_getContent_60 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContent", new Class[] {
                java.lang.String.class
            });
            $method_getContentCreateDate_61 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate", new Class[] {
            });
            $method_getContentInfo_62 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo", new Class[] {
            });
            // Boolean.TYPE is boolean.class and selects getContentItems(boolean). The forwarding
            // method boxes the flag before sending it.
            $method_getContentItems_63 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContentItems", new Class[] {
                Boolean.TYPE
            });
            $method_getContentModifyDate_64 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate", new Class[] {
            });
            $method_getCreateDate_65 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate", new Class[] {
            });
            $method_getDescription_66 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription", new Class[] {
            });
            $method_getDocuments_67 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments", new Class[] {
            });
            $method_getEntityKey_68 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey", new Class[] {
            });
            $method_getEntityURL_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL", new Class[] {
            });
            $method_getExtensions_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions", new Class[] {
            });
            $method_getFolderTemplate_71 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate", new Class[] {
            });
            $method_getFolderType_72 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType", new Class[] {
            });
            $method_getGUID_73 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID", new Class[] {
            });
            $method_getGeneralProperties_74 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties", new Class[] {
            });
            $method_getGroups_75 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups", new Class[] {
            });
            $method_getHistory_76 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory", new Class[] {
            });
            $method_getHistoryAsString_77 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString", new Class[] {
            });
            $method_getIdentifier_78 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier", new Class[] {
            });
            $method_getIdentities_79 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities", new Class[] {
            });
            $method_getImplementors_80 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors", new Class[] {
            });
            $method_getIndicatorDefined_81 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined", new Class[] {
            });
            $method_getItem_82 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItem", new Class[] {
                java.lang.String.class
            });
            // java.lang.Class is itself a parameter type here, so the caller's Class object is
            // sent as an argument.
            $method_getItemByClass_83 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByClass", new Class[] {
                java.lang.String.class, java.lang.Class.class
            });
            $method_getItemByType_84 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByType", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            // Two primitive ints. These must stay Integer.TYPE; Integer.class would look for a
            // method with boxed parameters.
            $method_getItemSublist_85 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] {
                Integer.TYPE, Integer.TYPE
            });
            $method_getItemSublist_86 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] {
                Integer.TYPE, Integer.TYPE, java.lang.String.class
            });
            $method_getItems_87 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems", new Class[] {
            });
            $method_getItemsByClass_88 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByClass", new Class[] {
                java.lang.Class.class
            });
            $method_getItemsByType_89 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByType", new Class[] {
                java.lang.String.class
            });
            $method_getKeywords_90 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords", new Class[] {
            });
            $method_getLockedBy_91 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy", new Class[] {
            });
            $method_getMMAttribute_92 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttribute", new Class[] {
                java.lang.String.class
            });
            $method_getMMAttributes_93 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes", new Class[] {
            });
            $method_getMMPath_94 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] {
            });
            // One-String overload of getMMPath. Without the String.class entry, this line would
            // resolve the same method as _94.
            $method_getMMPath_95 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] {
                java.lang.String.class
            });
            $method_getMMUserAttributes_96 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes", new Class[] {
            });
            $method_getModifyDate_97 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate", new Class[] {
            });
            $method_getName_98 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName", new Class[] {
            });
            $method_getNote_99 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote", new Class[] {
            });
            $method_getNoteAsString_100 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString", new Class[] {
            });
            $method_getObjectProperties_101 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties", new Class[] {
            });
            $method_getObjectURI_102 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI", new Class[] {
            });
            $method_getOwner_103 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner", new Class[] {
            });
            $method_getParent_104 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent", new Class[] {
            });
            $method_getParentPath_105 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParentPath", new Class[] {
                java.lang.String.class
            });
            $method_getParents_106 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents", new Class[] {
            });
            // No-argument getPath, resolved on FolderInterface. The String overload on the next
            // lookup is resolved on MetadataInterface.
            $method_getPath_107 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath", new Class[] {
            });
            $method_getPath_108 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPath", new Class[] {
                java.lang.String.class
            });
            $method_getPathUrl_109 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl", new Class[] {
            });
            $method_getPaths_110 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPaths", new Class[] {
                java.lang.String.class
            });
            // PermissionInterface comes from com.ralnoro.services.security, outside the information
            // packages. setPermission below uses the same (IdentityInterface, PermissionInterface)
            // pair.
            $method_getPermission_111 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermission", new Class[] {
                com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class
            });
            $method_getPermissions_112 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] {
                com.ralnoro.services.information.metadata.IdentityInterface.class
            });
            // String[].class is the array type. getMethod needs it written this way to match a
            // String[] parameter.
            $method_getPermissions_113 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] {
                com.ralnoro.services.information.metadata.IdentityInterface.class, java.lang.String[].class
            });
            $method_getPreviousVersionNames_114 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames", new Class[] {
            });
            $method_getPrimaryPropertyGroup_115 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup", new Class[] {
            });
            $method_getProcessorInterface_116 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getProcessorInterface", new Class[] {
                java.lang.String.class
            });
            $method_getPrompt_117 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt", new Class[] {
            });
            $method_getPrompts_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts", new Class[] {
            });
            $method_getProperties_119 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties", new Class[] {
            });
            $method_getPropertyBag_120 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag", new Class[] {
            });
            $method_getPropertySets_121 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets", new Class[] {
            });
            $method_getPropertyTemplateName_122 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName", new Class[] {
            });
            $method_getReadableUrl_123 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl", new Class[] {
            });
            $method_getRemarksList_124 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList", new Class[] {
            });
            $method_getReposId_125 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId", new Class[] {
            });
            $method_getReposKey_126 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey", new Class[] {
            });
            $method_getRepository_127 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository", new Class[] {
            });
            $method_getRepositoryEntity_128 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity", new Class[] {
            });
            $method_getRepositoryName_129 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName", new Class[] {
            });
            $method_getResourceFolder_130 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder", new Class[] {
            });
            $method_getResponsibleParties_131 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties", new Class[] {
            });
            $method_getState_132 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState", new Class[] {
            });
            $method_getSubfolder_133 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolder", new Class[] {
                java.lang.String.class
            });
            $method_getSubfolders_134 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders", new Class[] {
            });
            // The boolean overload lives on MMFolderInterface, while the no-argument getSubfolders
            // above is resolved on FolderInterface.
            $method_getSubfolders_135 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getSubfolders", new Class[] {
                Boolean.TYPE
            });
            $method_getTextAttachment_136 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextAttachment", new Class[] {
                java.lang.String.class
            });
            $method_getTextFile_137 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextFile", new Class[] {
                java.lang.String.class
            });
            $method_getTotalNumberOfItems_138 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems", new Class[] {
            });
            $method_getTrackingId_139 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId", new Class[] {
            });
            $method_getType_140 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType", new Class[] {
            });
            $method_getTypeDescriptor_141 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor", new Class[] {
            });
            $method_getUsageVersion_142 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion", new Class[] {
            });
            $method_getUsedByPrototypes_143 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes", new Class[] {
            });
            $method_getUserProperties_144 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties", new Class[] {
            });
            $method_getUsingPrototype_145 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype", new Class[] {
            });
            $method_getVersion_146 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getVersion", new Class[] {
                java.lang.String.class
            });
            $method_hasDuplicate_147 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicate", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            $method_hasDuplicateSubfolder_148 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicateSubfolder", new Class[] {
                java.lang.String.class
            });
            // The order is PublicObjectInterface first, then a primitive int index. Reversing it
            // would not resolve.
            $method_insertChild_149 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("insertChild", new Class[] {
                com.ralnoro.services.information.publicobject.PublicObjectInterface.class, Integer.TYPE
            });
            $method_isAuthorized_150 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isAuthorized", new Class[] {
                java.lang.String.class
            });
            $method_isCompatible_151 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible", new Class[] {
            });
            $method_isDeleted_152 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted", new Class[] {
            });
            $method_isDestroyed_153 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed", new Class[] {
            });
            $method_isEmpty_154 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty", new Class[] {
            });
            $method_isItemNameUnique_155 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isItemNameUnique", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            // Primitive int level, then a String context. The same int-then-String prefix opens
            // logMessage and both filesystem mapping methods below.
            $method_isLoggingEnabled_156 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isLoggingEnabled", new Class[] {
                Integer.TYPE, java.lang.String.class
            });
            $method_isObjectAlive_157 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive", new Class[] {
            });
            $method_isReadCompatible_158 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible", new Class[] {
            });
            // The last parameter is Throwable, so the forwarding method sends the caller's
            // exception object as an argument.
            $method_logMessage_159 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("logMessage", new Class[] {
                Integer.TYPE, java.lang.String.class, java.lang.String.class, java.lang.Throwable.class
            });
            $method_makeSubfolder_160 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] {
                java.lang.String.class
            });
            // Two-String makeSubfolder. The single-String form resolves just above.
            $method_makeSubfolder_161 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            // Signature is int, String, String. mapUrlToFilesystem below has the same parameter
            // types, so only the name separates the two.
            $method_mapNameToFilesystem_162 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapNameToFilesystem", new Class[] {
                Integer.TYPE, java.lang.String.class, java.lang.String.class
            });
            $method_mapUrlToFilesystem_163 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapUrlToFilesystem", new Class[] {
                Integer.TYPE, java.lang.String.class, java.lang.String.class
            });
            $method_moveMembersOnOverflow_164 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow", new Class[] {
            });
            $method_moveTo_165 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("moveTo", new Class[] {
                com.ralnoro.services.information.metadata.FolderInterface.class
            });
            // newChild is resolved on PublicObjectContainerInterface, the same interface used for
            // getChildAt and getChildren.
            $method_newChild_166 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("newChild", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            $method_newServiceObject_167 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject", new Class[] {
            });
            $method_refresh_168 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh", new Class[] {
            });
            $method_removeAccessControl_169 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeAccessControl", new Class[] {
                com.ralnoro.services.information.metadata.AccessControlEntryInterface.class
            });
            $method_removeAssociation_170 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeAssociation", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            // removeChild pairs with addChild and insertChild, and all three are resolved on
            // MutableContainerInterface.
            $method_removeChild_171 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("removeChild", new Class[] {
                com.ralnoro.services.information.publicobject.PublicObjectInterface.class
            });
            $method_removeDocument_172 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeDocument", new Class[] {
                com.ralnoro.services.information.metadata.DocumentInterface.class
            });
            $method_removeExtension_173 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeExtension", new Class[] {
                java.lang.String.class
            });
            $method_removeGroup_174 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeGroup", new Class[] {
                com.ralnoro.services.information.metadata.GroupInterface.class
            });
            $method_removeImplementor_175 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeImplementor", new Class[] {
                com.ralnoro.services.information.metadata.SoftwareComponentInterface.class
            });
            $method_removeItem_176 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeItem", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_removeKeyword_177 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeKeyword", new Class[] {
                java.lang.String.class
            });
            $method_removeObjectProperty_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeObjectProperty", new Class[] {
                com.ralnoro.services.information.metadata.PropertyInterface.class
            });
            $method_removePermissions_179 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePermissions", new Class[] {
                java.util.List.class, java.util.List.class
            });
            $method_removePrompt_180 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePrompt", new Class[] {
                com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class
            });
            $method_removePropertySet_181 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePropertySet", new Class[] {
                com.ralnoro.services.information.metadata.PropertySetInterface.class
            });
            $method_removeResponsibleParty_182 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeResponsibleParty", new Class[] {
                com.ralnoro.services.information.publicobject.Responsibility.class
            });
            $method_removeSubfolder_183 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeSubfolder", new Class[] {
                java.lang.String.class
            });
            $method_removeUsedByPrototype_184 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeUsedByPrototype", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_removeUserAttribute_185 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeUserAttribute", new Class[] {
                java.lang.String.class
            });
            $method_rollback_186 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback", new Class[] {
            });
            $method_setAttribute_187 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttribute", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            $method_setAttributes_188 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttributes", new Class[] {
                java.util.Map.class
            });
            $method_setContentCreateDate_189 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentCreateDate", new Class[] {
                java.util.Date.class
            });
            $method_setContentModifyDate_190 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentModifyDate", new Class[] {
                java.util.Date.class
            });
            $method_setDeleted_191 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted", new Class[] {
            });
            $method_setDescription_192 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDescription", new Class[] {
                java.lang.String.class
            });
            $method_setDocuments_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDocuments", new Class[] {
                java.util.List.class
            });
            $method_setExtensions_194 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setExtensions", new Class[] {
                java.util.List.class
            });
            $method_setFolderType_195 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setFolderType", new Class[] {
                java.lang.String.class
            });
            $method_setGUID_196 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGUID", new Class[] {
                java.lang.String.class
            });
            // setGeneralProperties, like getGeneralProperties, is resolved on MMMetadataInterface.
            $method_setGeneralProperties_197 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("setGeneralProperties", new Class[] {
                java.util.Map.class
            });
            $method_setGroups_198 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGroups", new Class[] {
                java.util.List.class
            });
            $method_setIndicatorDefined_199 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setIndicatorDefined", new Class[] {
                java.lang.String.class
            });
            $method_setKeywords_200 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setKeywords", new Class[] {
                java.util.List.class
            });
            $method_setMMAttribute_201 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttribute", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            $method_setMMAttributes_202 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttributes", new Class[] {
                java.util.Map.class
            });
            $method_setMMUserAttributes_203 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMUserAttributes", new Class[] {
                java.util.Map.class
            });
            $method_setName_204 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setName", new Class[] {
                java.lang.String.class
            });
            $method_setObjectProperties_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setObjectProperties", new Class[] {
                java.util.List.class
            });
            $method_setOwner_206 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setOwner", new Class[] {
                java.lang.String.class
            });
            $method_setPermission_207 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPermission", new Class[] {
                com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class
            });
            $method_setPrimaryPropertyGroup_208 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrimaryPropertyGroup", new Class[] {
                com.ralnoro.services.information.metadata.PropertyGroupInterface.class
            });
            $method_setPrompt_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompt", new Class[] {
                com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class
            });
            $method_setPrompts_210 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompts", new Class[] {
                java.util.List.class
            });
            $method_setProperties_211 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setProperties", new Class[] {
                java.util.Map.class
            });
            $method_setRemarksList_212 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRemarksList", new Class[] {
                java.util.List.class
            });
            // RepositoryInterface sits one package above metadata, in
            // com.ralnoro.services.information.
            $method_setRepository_213 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRepository", new Class[] {
                com.ralnoro.services.information.RepositoryInterface.class
            });
            $method_setUserProperties_214 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setUserProperties", new Class[] {
                java.util.Map.class
            });
            $method_setUsingPrototype_215 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setUsingPrototype", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_startTransaction_216 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction", new Class[] {
            });
            $method_toByteArray_217 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray", new Class[] {
            });
            $method_transactionEvent_218 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("transactionEvent", new Class[] {
                com.ralnoro.services.information.metadata.MetadataInterface.class
            });
            $method_uncheckout_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout", new Class[] {
            });
            $method_update_220 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update", new Class[] {
            });
            // PropertyBagInterface comes from the metadata.propertybag subpackage, written in full
            // here and imported for the method signature.
            $method_updateFromBag_221 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("updateFromBag", new Class[] {
                com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class
            });
            $method_version_222 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version", new Class[] {
            });
        }
        catch(NoSuchMethodException e)
        {
            // NoSuchMethodError is an Error, so it leaves the static initializer without being
            // wrapped. The class then stays uninitialized, and every later use fails with
            // NoClassDefFoundError. The NoSuchMethodException is not attached, so the message
            // alone does not name the missing signature.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }



/**
 * RMI builds stubs through a public constructor that takes one RemoteRef, so this signature must
 * stay as it is. The reference is stored by RemoteStub and used later as the ref field in every
 * method.
 */
public Task_Stub(RemoteRef ref)
{
super(ref);
}

/**
 * This method shows the shape the others follow. It has no arguments, so null stands in for the
 * parameter array, and there is no result to cast. It returns once the remote call has completed
 * or has failed.
 */
public void add()
  throws ServiceException
  , RemoteException
{
  try {
    // The long is the operation hash that RemoteRef.invoke sends so the remote side can select the
    // method. It must match the value the remote side holds for this exact signature, so a
    // signature change needs a new hash.
    ref.invoke(this, $method_add_0, null, 7442693827464960371L);
  } catch (RuntimeException e) {
    // Unchecked exceptions are caught first so that the final clause never wraps them. This also
    // covers a ClassCastException raised by a result cast inside a try block.
    throw e;
  } catch (RemoteException e) {
    // Transport and marshalling failures from invoke arrive as RemoteException and are rethrown as
    // they are. UnexpectedException is itself a RemoteException, so a caller's RemoteException
    // handler also receives wrapped failures.
    throw e;
  } catch (ServiceException e) {
    // The application-level exception that add declares is passed through unchanged.
    throw e;
  } catch (Exception e) {
    // Only checked exceptions that the signature does not declare reach this clause. Wrapping them
    // keeps the method from throwing a checked type its callers cannot see.
    throw new UnexpectedException("undeclared checked exception", e);
  }

}

  /**
   * The entry is sent as a one-element argument array. Arguments must be serializable or remote
   * objects; otherwise marshalling inside invoke fails with a RemoteException before the remote
   * side runs.
   */
  public void addAccessControl(AccessControlEntryInterface entry)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAccessControl_1, new Object[] {entry}, -1959013048160515739L);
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
   * Resolved on MMFolderInterface. objectToAssociate is the only argument, and the void result is
   * discarded.
   */
  public void addAssociation(MetadataInterface objectToAssociate)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAssociation_2, new Object[] {objectToAssociate}, 2885151860097553276L);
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
   * The two strings are sent in parameter order. RMI binds them by position, so swapping the array
   * entries would assign each value to the other remote parameter.
   */
  public void addAttribute(String paramString1, String paramString2)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAttribute_3, new Object[] {paramString1, paramString2}, 761079132610767109L);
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
   * The Map is marshalled when invoke runs, not when this method is entered. Any marshalling error
   * comes back as a RemoteException.
   */
  public void addAttributes(Map attributes)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732L);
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
   * The ContentInterface result is cast from invoke's Object reply, and a null reply stays null.
   * ItemAlreadyExistsException has no catch of its own: it reaches the caller unchanged only if it
   * is a subtype of one of the three caught types, and otherwise the final clause wraps it.
   */
  public ContentInterface addBinaryAttachment(InputStream is, String targetAttachmentName, Map contentType)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {is, targetAttachmentName, contentType}, 4499547475465171979L);
    // The cast is inside the try, so a reply of another type raises ClassCastException, which the
    // first clause rethrows unwrapped.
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

  /**
   * The flag is boxed using the shared Boolean constants. The Method's primitive boolean parameter
   * type tells the reference how to write it. ItemAlreadyExistsException is handled as in
   * addBinaryAttachment.
   */
  public ContentInterface addBinaryFile(InputStream is, String targetFileName, boolean overwriteIfExists)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {is, targetFileName, overwriteIfExists ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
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

  /**
   * Resolved on MutableContainerInterface. The child is sent as the sole argument, and nothing is
   * returned.
   */
  public void addChild(PublicObjectInterface child)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addChild_7, new Object[] {child}, 8733002581666919890L);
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
   * DocumentInterface is written with its full package because it is not imported. It travels as
   * the single argument.
   */
  public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface paramDocumentInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addDocument_8, new Object[] {paramDocumentInterface}, -8602279291696268165L);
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
   * Three strings are sent in declared order. The lookup requires exactly three String parameters.
   */
  public void addExtension(String paramString1, String paramString2, String paramString3)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addExtension_9, new Object[] {paramString1, paramString2, paramString3}, -8576251689251054743L);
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
   * Sends one GroupInterface argument. ServiceException from the remote side passes through
   * unchanged.
   */
  public void addGroup(GroupInterface paramGroupInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addGroup_10, new Object[] {paramGroupInterface}, -4510615404322099249L);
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
   * date travels as a String, not a java.util.Date. Its format is not checked on this side.
   */
  public void addHistory(String date, String historyText)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addHistory_11, new Object[] {date, historyText}, 1291587196713431389L);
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
   * Sends one SoftwareComponentInterface. The counterpart removeImplementor uses a separate Method
   * and hash.
   */
  public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addImplementor_12, new Object[] {paramSoftwareComponentInterface}, 3671917689200591261L);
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
   * Resolved on FolderInterface, not MetadataInterface, even though the argument is a
   * MetadataInterface.
   */
  public void addItem(MetadataInterface item)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147L);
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
   * One keyword string. removeKeyword, unlike this method, does not declare ServiceException.
   */
  public void addKeyword(String paramString)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addKeyword_14, new Object[] {paramString}, 4441610229541387665L);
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
   * name then type form the argument array. The reply is cast to MetadataInterface, and a null
   * reply is returned as null.
   */
  public MetadataInterface addNewItem(String name, String type)
  throws ServiceException
  , RemoteException
{
  try {
    Object result = ref.invoke(this, $method_addNewItem_15, new Object[] {name, type}, -4082275052932016335L);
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

  /**
   * Resolved on MMFolderInterface. The note text is the only argument.
   */
  public void addNote(String noteText)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addNote_16, new Object[] {noteText}, 7712534430750563219L);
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
   * First addObjectProperty overload, bound to _17 and its own hash. The four-String form below
   * uses _18, and mixing up the two would send one overload's call as the other.
   */
  public void addObjectProperty(PropertyInterface paramPropertyInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addObjectProperty_17, new Object[] {paramPropertyInterface}, -201275909706460916L);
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
   * Four strings are sent positionally to the _18 overload. The order here must match the remote
   * parameter order.
   */
  public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addObjectProperty_18, new Object[] {paramString1, paramString2, paramString3, paramString4}, -623876053988348648L);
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
   * Sends two Lists in the given order. removePermissions takes the same pair of List types.
   */
  public void addPermissions(List paramList1, List paramList2)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addPermissions_19, new Object[] {paramList1, paramList2}, 4266949707165814556L);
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
   * Resolved on PublicObjectInterface. The String comes first and the ProcessorInterface second.
   */
  public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addProcessorInterface_20, new Object[] {paramString, paramProcessorInterface}, 765618523448401727L);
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
   * Sends one BaseOMRPromptInterface. setPrompt and removePrompt take the same argument type
   * through their own Methods.
   */
  public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addPrompt_21, new Object[] {paramBaseOMRPromptInterface}, 2387313239210872053L);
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
   * One PropertySetInterface is sent, and no result is returned.
   */
  public void addPropertySet(PropertySetInterface paramPropertySetInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addPropertySet_22, new Object[] {paramPropertySetInterface}, -5307732752993837446L);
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
   * Sends the remark object. setRemarksList replaces a list of remarks through a separate call.
   */
  public void addRemark(RemarksInterface remark)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addRemark_23, new Object[] {remark}, 1300461909816599354L);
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
   * Sends one Responsibility. removeResponsibleParty is the matching removal call.
   */
  public void addResponsibleParty(Responsibility paramResponsibility)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addResponsibleParty_24, new Object[] {paramResponsibility}, -4792776271873261033L);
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
   * Resolved on FolderInterface. The subfolder argument is itself a FolderInterface.
   */
  public void addSubfolder(FolderInterface folder)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addSubfolder_25, new Object[] {folder}, -2299804324852573816L);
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
   * The first argument is the ReaderAdapter, and the reply is cast to ContentInterface.
   * ItemAlreadyExistsException passes through only if it is a subtype of one of the caught types.
   */
  public ContentInterface addTextAttachment(ReaderAdapter ra, String targetAttachmentName, Map contentType)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] {ra, targetAttachmentName, contentType}, 7153395595760515994L);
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

  /**
   * ReaderAdapter, file name and a boxed overwrite flag are sent in that order. The reply is cast
   * to ContentInterface.
   */
  public ContentInterface addTextFile(ReaderAdapter ra, String targetFileName, boolean overwriteIfExists)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    Object result = ref.invoke(this, $method_addTextFile_27, new Object[] {ra, targetFileName, overwriteIfExists ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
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

  /**
   * Declares only RemoteException, so there is no ServiceException clause. Any other checked
   * exception from invoke ends up wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface paramMetadataInterface)
  throws RemoteException
{
  try {
    ref.invoke(this, $method_addTransactionListener_28, new Object[] {paramMetadataInterface}, -6511777332369908940L);
  } catch (RuntimeException e) {
    throw e;
  } catch (RemoteException e) {
    throw e;
  } catch (Exception e) {
    throw new UnexpectedException("undeclared checked exception", e);
  }

}

  /**
   * Sends one MetadataInterface. removeUsedByPrototype near the end of the class undoes it with
   * its own Method.
   */
  public void addUsedByPrototype(MetadataInterface paramMetadataInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addUsedByPrototype_29, new Object[] {paramMetadataInterface}, -56984416780417172L);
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
   * No arguments, so null is passed as the argument array. The remote result is void.
   */
  public void checkin()
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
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
   * Same shape as checkin: no arguments, a distinct hash and no return value.
   */
  public void checkout()
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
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
   * No arguments and no result. Only ServiceException, RemoteException and unchecked exceptions
   * reach the caller unwrapped.
   */
  public void commit()
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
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



    @Override
	public MetadataInterface copyTo(FolderInterface folderinterface, String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_copyTo_33, new Object[]{folderinterface, s}, -8693026299199155888L);
            return (MetadataInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Integer reply is auto-unboxed to int. A null reply would throw NullPointerException
     * inside the try, and the first clause would rethrow it.
     */
    @Override
	public int countAssociatedObjects(String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{s}, -8632884651968850056L);
            return (Integer) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The explicit return only ends the try block and changes nothing about the exception
     * handling.
     */
    @Override
	public void delete()
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One attribute name is sent. deleteAttributes below takes a List instead.
     */
    @Override
	public void deleteAttribute(String s)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttribute_36, new Object[]{s}, -7430859456983296692L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The whole List is marshalled as one argument. Its element types are not checked on this
     * side.
     */
    @Override
	public void deleteAttributes(List list)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_37, new Object[]{list}, 5911159917882062437L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on FolderInterface. The item is sent as the single argument.
     */
    @Override
	public void deleteItem(MetadataInterface metadatainterface)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_38, new Object[]{metadatainterface}, -237655255180519283L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The subfolder is identified by a String. removeSubfolder takes the same argument through its
     * own Method.
     */
    @Override
	public void deleteSubfolder(String s)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[]{s}, 6688590737044009946L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so the catch chain has no ServiceException clause.
     */
    @Override
	public void destroy()
            throws RemoteException {
        try {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * LifecycleInterface is imported from the modelmanager.metadata package. The reply is cast to
     * it.
     */
    @Override
	public LifecycleInterface findParentLifecycle()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
            return (LifecycleInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to FolderInterface, and a null reply is returned as null.
     */
    @Override
	public FolderInterface findParentObject()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
            return (FolderInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * ProjectInterface is not imported, so it resolves to this package.
     */
    @Override
	public ProjectInterface findParentProject()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
            return (ProjectInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * VersionInterface, like ProjectInterface, resolves to this package because it is not
     * imported.
     */
    @Override
	public VersionInterface findParentVersion()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
            return (VersionInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a raw List. Element types are not checked before the list reaches the caller.
     */
    @Override
	public List getAccessControls()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on MMMetadataInterface. The raw Map reply is cast without checking keys or values.
     */
    @Override
	public Map getAllPropertiesMap()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
            return (Map) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The String argument is sent as is. countAssociatedObjects takes the same single String.
     */
    @Override
	public List getAssociatedObjects(String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAssociatedObjects_47, new Object[]{s}, -8148529290345755162L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * FileNotFoundException is an IOException but not a RemoteException, so it needs its own
     * clause to avoid being wrapped.
     */
    @Override
	public ContentInterface getAttachmentContent(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttachmentContent_48, new Object[]{s}, -1960948503673154861L);
            return (ContentInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the attribute name and casts the reply to String.
     */
    @Override
	public String getAttribute(String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttribute_49, new Object[]{s}, 2963675235010960570L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the remote attributes as a raw Map. The value is whatever invoke unmarshalled.
     */
    @Override
	public Map getAttributes()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
            return (Map) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to AuthorizationUtilInterface. A reply of another type surfaces as
     * ClassCastException.
     */
    @Override
	public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
            return (AuthorizationUtilInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the InputStream produced by unmarshalling the reply. FileNotFoundException passes
     * through separately from ServiceException.
     */
    @Override
	public InputStream getBinaryAttachment(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getBinaryAttachment_52, new Object[]{s}, -4434508598421637295L);
            return (InputStream) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same exception scheme as getBinaryAttachment, with a different Method and hash.
     */
    @Override
	public InputStream getBinaryFile(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getBinaryFile_53, new Object[]{s}, 827945639094940671L);
            return (InputStream) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The index is boxed with new Integer because the argument array holds Objects. The Method's
     * int parameter type tells the reference to write it as a primitive. No range check happens on
     * this side.
     */
    @Override
	public PublicObjectInterface getChildAt(int i)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildAt_54, new Object[]{new Integer(i)}, -5303568000893013556L);
            return (PublicObjectInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Integer reply is unboxed to int, so a null reply throws NullPointerException through the
     * first clause.
     */
    @Override
	public int getChildCount()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
            return (Integer) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument getChildren. The String overload below has a separate Method and hash.
     */
    @Override
	public List getChildren()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Binds to _57. Calling it with a null String still selects this overload, since the choice is
     * made at compile time.
     */
    @Override
	public List getChildren(String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildren_57, new Object[]{s}, -7516628806672210400L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. The reply is cast to a raw Comparator.
     */
    @Override
	public Comparator getComparator()
            throws RemoteException {
        try {
            Object object = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
            return (Comparator) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on PublicObjectInterface. The reply is cast to PublicObjectContainerInterface.
     */
    @Override
	public PublicObjectContainerInterface getContainer()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
            return (PublicObjectContainerInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like the other attachment readers, it lets FileNotFoundException through in its own clause.
     */
    @Override
	public ContentInterface getContent(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContent_60, new Object[]{s}, 2866950258644469729L);
            return (ContentInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to java.util.Date. setContentCreateDate sends the value back through its
     * own Method.
     */
    @Override
	public Date getContentCreateDate()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
            return (Date) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * ContentInfo is a class from the information package. The reply is cast to it.
     */
    @Override
	public ContentInfo getContentInfo()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
            return (ContentInfo) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The flag is boxed to Boolean.TRUE or Boolean.FALSE before sending. The reply is a raw List.
     */
    @Override
	public List getContentItems(boolean flag)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentItems_63, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a Date. Its setter counterpart is setContentModifyDate.
     */
    @Override
	public Date getContentModifyDate()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
            return (Date) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on MetadataInterface, unlike the content dates, which come from FolderInterface.
     */
    @Override
	public Date getCreateDate()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
            return (Date) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared. Any other checked exception is wrapped in
     * UnexpectedException.
     */
    @Override
	public String getDescription()
            throws RemoteException {
        try {
            Object object = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the documents as a raw List. setDocuments replaces them.
     */
    @Override
	public List getDocuments()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so it is rethrown by the RuntimeException clause like
     * any other runtime failure.
     */
    @Override
	public String getEntityKey()
            throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Casts the reply to String. A null reply stays null.
     */
    @Override
	public String getEntityURL()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a raw List. The matching setter is setExtensions.
     */
    @Override
	public List getExtensions()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }



    public FolderTemplate getFolderTemplate() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L);
            return ((FolderTemplate) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on FolderInterface. setFolderType sends the value back.
     */
    public java.lang.String getFolderType() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getFolderType_72, null, 82485119353721794L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, while setGUID additionally declares IllegalStateException.
     */
    public java.lang.String getGUID() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MMMetadataInterface. The reply is cast to a raw Map.
     */
    public Map getGeneralProperties() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List. setGroups replaces it.
     */
    public List getGroups() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGroups_75, null, -563451600141922064L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a List. getHistoryAsString below asks the remote side for a String form instead.
     */
    public List getHistory() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getHistory_76, null, -4171200044995156183L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * A separate remote call from getHistory, with its own hash. It does not convert getHistory's
     * List on this side.
     */
    public java.lang.String getHistoryAsString() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getHistoryAsString_77, null, 6644789292711526358L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on PublicObjectInterface. The reply is cast to String.
     */
    public java.lang.String getIdentifier() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIdentifier_78, null, -8978735495292764410L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List. No element type is enforced here.
     */
    public List getIdentities() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIdentities_79, null, 3284329200960785564L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List. addImplementor and removeImplementor change its content remotely.
     */
    public List getImplementors() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getImplementors_80, null, -1342738320897971246L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, while setIndicatorDefined also declares ServiceException.
     */
    public java.lang.String getIndicatorDefined() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIndicatorDefined_81, null, 8773190400344571600L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the name and casts the reply to MetadataInterface. A null reply passes through as
     * null.
     */
    public MetadataInterface getItem(String name) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItem_82, new Object[]{name}, 4163538316302492373L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Class object is serialized with the call, so the remote side must be able to load that
     * class.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemByClass_83, new Object[]{name, itemClass}, 1826641818706392452L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The name comes first and the type second, matching the two-String lookup.
     */
    public MetadataInterface getItemByType(String name, String type) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemByType_84, new Object[]{name, type}, -3051022734743352874L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * start and end are boxed in that order. Neither is range-checked here.
     */
    public List getItemSublist(int start, int end) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemSublist_85, new Object[]{
                    new Integer(start), new Integer(end)}, -7077934152128504106L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same as the two-int form, with a type String added as the third argument.
     */
    public List getItemSublist(int start, int end, String type) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemSublist_86, new Object[]{
                    new Integer(start), new Integer(end), type}, 2883209696978963991L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns every item as a raw List. getItemSublist fetches a slice instead.
     */
    public List getItems() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItems_87, null, -5479756850677035350L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a Class object, which must be loadable on the remote side. The reply is a raw List.
     */
    public List getItemsByClass(Class itemClass) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByClass_88, new Object[]{itemClass}, -8715157264329806954L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Filters by a type String. The reply is a raw List.
     */
    public List getItemsByType(String type) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByType_89, new Object[]{type}, 6864106479745156699L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. setKeywords, by contrast, declares ServiceException too.
     */
    public List getKeywords() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getKeywords_90, null, -232382517811083357L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to String. A null reply stays null.
     */
    public java.lang.String getLockedBy() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getLockedBy_91, null, 5286113507560349541L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MMFolderInterface. Sends the attribute name and casts the reply to String.
     */
    public java.lang.String getMMAttribute(String name) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMAttribute_92, new Object[]{name}, 8535787158898804190L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw Map. setMMAttributes replaces it.
     */
    public Map getMMAttributes() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMAttributes_93, null, 8995795646770976036L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No-argument getMMPath bound to _94. It declares ServiceException.
     */
    public java.lang.String getMMPath() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_94, null, 7160793460500681065L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The String overload declares only RemoteException, so the ServiceException clause is absent
     * here.
     */
    public java.lang.String getMMPath(String value) throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_95, new Object[]{value}, 2975879766245060420L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw Map. setMMUserAttributes replaces it.
     */
    public Map getMMUserAttributes() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMUserAttributes_96, null, 7167995970191445370L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to Date. A null reply stays null.
     */
    public Date getModifyDate() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getModifyDate_97, null, -6340275859991883193L);
            return ((Date) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on PublicObjectInterface and declares only RemoteException.
     */
    public java.lang.String getName() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getName_98, null, 6317137956467216454L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a List. getNoteAsString is a separate remote call.
     */
    public List getNote() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getNote_99, null, 5211786214878768372L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Has its own hash and is not derived from getNote on this side.
     */
    public java.lang.String getNoteAsString() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getNoteAsString_100, null, -2232222822509168669L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List. setObjectProperties replaces it.
     */
    public List getObjectProperties() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getObjectProperties_101, null, 3790727268128200946L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to java.net.URI.
     */
    public URI getObjectURI() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getObjectURI_102, null, -3389451203774971578L);
            return ((URI) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, although setOwner also declares ServiceException.
     */
    public java.lang.String getOwner() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getOwner_103, null, 6336215406482676905L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to FolderInterface. getParents returns a List instead.
     */
    public FolderInterface getParent() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParent_104, null, -2900055588143422843L);
            return ((FolderInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one String and casts the reply to String.
     */
    public java.lang.String getParentPath(String value) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParentPath_105, new Object[]{value}, 7561765735949755548L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List. It is a separate call from getParent.
     */
    public List getParents() throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParents_106, null, -571488120429575443L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No-argument form resolved on FolderInterface. It declares only RemoteException.
     */
    public java.lang.String getPath() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_107, null, -5251162632552855607L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The String form resolved on MetadataInterface. It declares ServiceException, unlike the
     * no-argument form.
     */
    public java.lang.String getPath(String value) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_108, new Object[]{value}, -7796083542636641799L);
            return ((java.lang.String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it leaves through the first catch alternative.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPathUrl_109, null, -5852690016123371910L);
            return ((PathUrl) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one String. The reply is a raw List.
     */
    public List getPaths(String value) throws ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPaths_110, new Object[]{value}, 4691299650759510396L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }



  /**
   * A multi-catch is only legal when its alternatives are unrelated by subclassing. This proves
   * that ServiceException is neither a RuntimeException nor a RemoteException. The behaviour
   * matches the separate clauses above.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPermission_111, new Object[] { identity, permission }, -3552837499407280324L);
      return (PermissionInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Single-identity overload bound to _112. The reply is a raw List.
   */
  public List getPermissions(IdentityInterface identity)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPermissions_112, new Object[] { identity }, -1111078348527248939L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The String array is marshalled as one argument. The reply is a raw List.
   */
  public List getPermissions(IdentityInterface identity, String[] permissionNames)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPermissions_113, new Object[] { identity, permissionNames }, 2644692351012011472L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Returns a raw List of names. Its element type is not checked here.
   */
  public List getPreviousVersionNames()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPreviousVersionNames_114, null, 7204703858847556635L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to PropertyGroupInterface. setPrimaryPropertyGroup sends it back.
   */
  public PropertyGroupInterface getPrimaryPropertyGroup()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_115, null, 2631389917080472673L);
      return (PropertyGroupInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Resolved on PublicObjectInterface. It pairs with addProcessorInterface.
   */
  public ProcessorInterface getProcessorInterface(String name)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getProcessorInterface_116, new Object[] { name }, -7455685152787409860L);
      return (ProcessorInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to BaseOMRPromptInterface. getPrompts returns a List.
   */
  public BaseOMRPromptInterface getPrompt()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPrompt_117, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Returns a raw List. setPrompts replaces it.
   */
  public List getPrompts()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPrompts_118, null, -1197915598759181214L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The fully qualified ServiceException is the same type as the imported one, so the catch
   * behaves exactly as elsewhere.
   */
  public Map getProperties()
      throws RemoteException, com.ralnoro.services.ServiceException {
    try {
      Object result = ref.invoke(this, $method_getProperties_119, null, -1106738996309419255L);
      return (Map)result;
    } catch (RuntimeException | RemoteException | com.ralnoro.services.ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to PropertyBagInterface. updateFromBag sends one back.
   */
  public PropertyBagInterface getPropertyBag()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPropertyBag_120, null, -8497447935041176273L);
      return (PropertyBagInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Returns a raw List. add and remove calls change it one entry at a time.
   */
  public List getPropertySets()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPropertySets_121, null, -8924469251878218100L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Declares only RemoteException, so the multi-catch has two alternatives.
   */
  public String getPropertyTemplateName()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getPropertyTemplateName_122, null, -362215203901184215L);
      return (String)result;
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to String. ServiceException passes through.
   */
  public String getReadableUrl()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getReadableUrl_123, null, -8380096090967485018L);
      return (String)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Returns a raw List. setRemarksList replaces it.
   */
  public List getRemarksList()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getRemarksList_124, null, -2226885436011130726L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Declares only RemoteException. getReposKey below also declares ServiceException.
   */
  public String getReposId()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getReposId_125, null, -6821354962582609225L);
      return (String)result;
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to String. It is a separate call from getReposId.
   */
  public String getReposKey()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getReposKey_126, null, -129831054376263649L);
      return (String)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to RepositoryInterface. setRepository sends one back.
   */
  public RepositoryInterface getRepository()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getRepository_127, null, -111660984176700213L);
      return (RepositoryInterface)result;
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  public Object getRepositoryEntity()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getRepositoryEntity_128, null, 7600504658432399519L);
      // The reply is returned uncast because the declared type is Object. No ClassCastException
      // can arise here.
      return result;
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Declares only RemoteException. The reply is cast to String.
   */
  public String getRepositoryName()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getRepositoryName_129, null, -3871187540895422399L);
      return (String)result;
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * ResourceInterface is not imported, so it resolves to this package.
   */
  public ResourceInterface getResourceFolder()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getResourceFolder_130, null, -1093216812260779546L);
      return (ResourceInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Returns a raw List. addResponsibleParty and removeResponsibleParty change it.
   */
  public List getResponsibleParties()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getResponsibleParties_131, null, -2103850685834747036L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  public int getState()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getState_132, null, 905183520575560769L);
      // The Integer reply is unboxed explicitly with intValue. A null reply throws
      // NullPointerException, which the first alternative rethrows.
      return ((Integer)result).intValue();
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Sends the subfolder name. The reply is cast to FolderInterface.
   */
  public FolderInterface getSubfolder(String name)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getSubfolder_133, new Object[] { name }, 311806701885225692L);
      return (FolderInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * No-argument form on FolderInterface, bound to _134.
   */
  public List getSubfolders()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getSubfolders_134, null, -137746283044323391L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The boolean is boxed as a shared constant. This is the MMFolderInterface overload, bound to
   * _135.
   */
  public List getSubfolders(boolean flag)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getSubfolders_135, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Five alternatives are rethrown. FileNotFoundException and UnsupportedEncodingException are
   * IOExceptions outside RemoteException, so they need their own entries. The reply is cast to
   * Reader.
   */
  public Reader getTextAttachment(String name)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getTextAttachment_136, new Object[] { name }, 7208091939597851572L);
      return (Reader)result;
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException | UnsupportedEncodingException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Same exception set as getTextAttachment, but a different Method and hash.
   */
  public Reader getTextFile(String name)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getTextFile_137, new Object[] { name }, 7376027017139659472L);
      return (Reader)result;
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException | UnsupportedEncodingException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is unboxed with intValue. A null reply leads to NullPointerException.
   */
  public int getTotalNumberOfItems()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getTotalNumberOfItems_138, null, -7302201203350212350L);
      return ((Integer)result).intValue();
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Declares only RemoteException, and the int comes from unboxing the reply.
   */
  public int getTrackingId()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getTrackingId_139, null, -525969323502907592L);
      return ((Integer)result).intValue();
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to String. getTypeDescriptor returns a richer object.
   */
  public String getType()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getType_140, null, 6339767745089472097L);
      return (String)result;
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Resolved on PublicObjectInterface. The reply is cast to TypeDescriptorInterface.
   */
  public TypeDescriptorInterface getTypeDescriptor()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getTypeDescriptor_141, null, -976193137741915495L);
      return (TypeDescriptorInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * UsageVersion comes from com.ralnoro.util. The reply is cast to it.
   */
  public UsageVersion getUsageVersion()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getUsageVersion_142, null, 2479627007455517193L);
      return (UsageVersion)result;
    } catch (RuntimeException | RemoteException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Returns a raw List. addUsedByPrototype and removeUsedByPrototype change it.
   */
  public List getUsedByPrototypes()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getUsedByPrototypes_143, null, -871703469105856936L);
      return (List)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Returns a raw Map. setUserProperties replaces it.
   */
  public Map getUserProperties()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getUserProperties_144, null, -3820836364472106488L);
      return (Map)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * The reply is cast to MetadataInterface. setUsingPrototype sends one back.
   */
  public MetadataInterface getUsingPrototype()
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getUsingPrototype_145, null, 5007665736335369826L);
      return (MetadataInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  /**
   * Sends the version name and casts the reply to MetadataInterface.
   */
  public MetadataInterface getVersion(String versionName)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_getVersion_146, new Object[] { versionName }, -7387317183264214761L);
      return (MetadataInterface)result;
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }

  public boolean hasDuplicate(String name, String type)
      throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_hasDuplicate_147, new Object[] { name, type }, -2389882877093995115L);
      // The Boolean reply is unboxed with booleanValue. A null reply throws NullPointerException
      // through the first clause.
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException | RemoteException | ServiceException rethrow) {
      throw rethrow;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }



    /**
     * The throws clause lists RemoteException first here. The order in a throws clause has no
     * effect on behaviour.
     */
    public boolean hasDuplicateSubfolder(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_148, new java.lang.Object[] { name }, -5634004295841982079L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The index is boxed with new Integer. The child is sent first and the index second, matching
     * the lookup order.
     */
    public void insertChild(PublicObjectInterface child, int index)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_insertChild_149, new Object[] { child, new Integer(index) }, -1596181210257402746L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    /**
     * Sends the permission String. A Boolean reply is unboxed to the result.
     */
    public boolean isAuthorized(java.lang.String permission)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isAuthorized_150, new java.lang.Object[] { permission }, -7458754144697034750L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException. The Boolean reply is unboxed.
     */
    public boolean isCompatible()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isCompatible_151, null, 4396838762240044315L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException. setDeleted is the matching call that changes this state
     * remotely.
     */
    public boolean isDeleted()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDeleted_152, null, 8099807911319441201L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A separate remote query from isDeleted, with its own hash.
     */
    public boolean isDestroyed()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDestroyed_153, null, -1148092397092838689L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on FolderInterface, and it declares ServiceException.
     */
    public boolean isEmpty()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isEmpty_154, null, 9136275027625107786L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the item and unboxes the Boolean reply.
     */
    public boolean isItemNameUnique(MetadataInterface item)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isItemNameUnique_155, new java.lang.Object[] { item }, -3120174108419834345L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isLoggingEnabled(int level, java.lang.String context)
        throws RemoteException {
        try {
            // The level is boxed because the argument array holds Objects. The int parameter type
            // in the Method makes it travel as a primitive.
            Object result =
                ref.invoke(this, $method_isLoggingEnabled_156, new java.lang.Object[] { new java.lang.Integer(level), context }, 2969419144513885340L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares ServiceException, unlike isCompatible and isDeleted.
     */
    public boolean isObjectAlive()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isObjectAlive_157, null, 8154455009868232890L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException. The Boolean reply is unboxed.
     */
    public boolean isReadCompatible()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isReadCompatible_158, null, -5239268838906397000L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void logMessage(int level, java.lang.String context, java.lang.String message, java.lang.Throwable throwable)
        throws RemoteException {
        try {
            // The Throwable travels by serialization like any argument, so the remote side needs
            // its class, and any attached cause classes, to read it.
            ref.invoke(
                this, $method_logMessage_159, new java.lang.Object[] { new java.lang.Integer(level), context, message, throwable }, 906756488655417102L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Single-name overload bound to _160. The reply is cast to FolderInterface.
     */
    public FolderInterface makeSubfolder(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_makeSubfolder_160, new java.lang.Object[] { name }, -1592719522784438389L);
            return  (FolderInterface ) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    /**
     * Name and description are sent in that order to the _161 overload.
     */
    public FolderInterface makeSubfolder(java.lang.String name, java.lang.String description)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_makeSubfolder_161, new java.lang.Object[] { name, description }, 9205646082851431090L);
            return  (FolderInterface ) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    /**
     * IllegalArgumentException is unchecked and leaves through the first clause. Only
     * RemoteException is declared among the checked types.
     */
    public java.lang.String mapNameToFilesystem(int type, java.lang.String name, java.lang.String value)
        throws IllegalArgumentException, RemoteException {
        try {
            Object result =
                ref.invoke(this, $method_mapNameToFilesystem_162, new java.lang.Object[] { new java.lang.Integer(type), name, value }, -2603739859729675193L);
            return (java.lang.String) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same parameters as mapNameToFilesystem, but this method also declares ServiceException.
     */
    public java.lang.String mapUrlToFilesystem(int type, java.lang.String url, java.lang.String value)
        throws IllegalArgumentException, RemoteException, ServiceException {
        try {
            Object result =
                ref.invoke(this, $method_mapUrlToFilesystem_163, new java.lang.Object[] { new java.lang.Integer(type), url, value }, 6144668774629123352L);
            return (java.lang.String) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on FolderInterface. The Boolean reply is unboxed.
     */
    public boolean moveMembersOnOverflow()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_164, null, -3017997695512880933L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the target folder. There is no result to cast.
     */
    public void moveTo(FolderInterface folder)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_moveTo_165, new java.lang.Object[] { folder }, 7580459055171175779L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on PublicObjectContainerInterface. The reply is cast to PublicObjectInterface.
     */
    public PublicObjectInterface newChild(java.lang.String name, java.lang.String type)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_newChild_166, new java.lang.Object[] { name, type }, -8642708394687445570L);
            return  (PublicObjectInterface ) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    public Object newServiceObject()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_newServiceObject_167, null, -1437652691020425890L);
            // Returned uncast because the declared type is Object.
            return result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No arguments and no result. ServiceException passes through unchanged.
     */
    public void refresh()
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_refresh_168, null, -1839555486148286050L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Undoes addAccessControl through a separate Method and hash.
     */
    public void removeAccessControl(AccessControlEntryInterface entry)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeAccessControl_169, new java.lang.Object[] { entry }, -1862049023385373997L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The MMFolderInterface counterpart of addAssociation.
     */
    public void removeAssociation(MetadataInterface association)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeAssociation_170, new java.lang.Object[] { association }, -8758338492709473604L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on MutableContainerInterface, the same interface used for addChild.
     */
    public void removeChild(PublicObjectInterface child)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeChild_171, new java.lang.Object[] { child }, -8864067691836523255L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * DocumentInterface is again written with its full package because it is not imported.
     */
    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeDocument_172, new java.lang.Object[] { document }, -626157738803042824L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the extension name as one String.
     */
    public void removeExtension(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeExtension_173, new java.lang.Object[] { name }, -2243322018182452874L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The counterpart of addGroup. One GroupInterface argument is sent.
     */
    public void removeGroup(GroupInterface group)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeGroup_174, new java.lang.Object[] { group }, -3683212088916611931L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends one SoftwareComponentInterface and returns nothing.
     */
    public void removeImplementor(SoftwareComponentInterface component)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeImplementor_175, new java.lang.Object[] { component }, -4242807329324674108L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on FolderInterface. The item goes as the sole argument.
     */
    public void removeItem(MetadataInterface item)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeItem_176, new java.lang.Object[] { item }, 6453807741325920756L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so a remote ServiceException would arrive wrapped in
     * UnexpectedException.
     */
    public void removeKeyword(java.lang.String keyword)
        throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_177, new java.lang.Object[] { keyword }, -2945422562335956220L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends one PropertyInterface. There is no String-based overload for removal.
     */
    public void removeObjectProperty(PropertyInterface property)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeObjectProperty_178, new java.lang.Object[] { property }, 8562020026125038827L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The two Lists are sent in the same order that addPermissions uses.
     */
    public void removePermissions(List identities, List permissions)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removePermissions_179, new java.lang.Object[] { identities, permissions }, -1430451686368349931L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The counterpart of addPrompt. One prompt argument is sent.
     */
    public void removePrompt(BaseOMRPromptInterface prompt)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removePrompt_180, new java.lang.Object[] { prompt }, 4878571439251676625L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends one PropertySetInterface and returns nothing.
     */
    public void removePropertySet(PropertySetInterface propertySet)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removePropertySet_181, new java.lang.Object[] { propertySet }, -1762761268643204279L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The counterpart of addResponsibleParty.
     */
    public void removeResponsibleParty(Responsibility responsibility)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_182, new java.lang.Object[] { responsibility }, 4830765569045425021L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the subfolder name as a String.
     */
    public void removeSubfolder(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeSubfolder_183, new java.lang.Object[] { name }, -740700155480035133L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }



	public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			// this.ref is the same inherited reference as the plain ref used in the methods above.
			this.ref.invoke(this, $method_removeUsedByPrototype_184, new Object[] { prototype }, -4720865520760467769L);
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
	 * Resolved on MMFolderInterface. Sends the attribute name.
	 */
	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeUserAttribute_185, new Object[] { name }, 8882137528149707820L);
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
	 * No arguments and no result. ServiceException is rethrown unchanged.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_rollback_186, null, -2202008398766919932L);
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
	 * The name and value are sent in that order.
	 */
	public void setAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setAttribute_187, new Object[] { name, value }, -2458388572954640062L);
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
	 * Sends the whole Map as one argument, marshalled when invoke runs.
	 */
	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setAttributes_188, new Object[] { attributes }, 8200640145628384533L);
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
	 * The Date is marshalled as the single argument.
	 */
	public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setContentCreateDate_189, new Object[] { date }, -3026614709938785542L);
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
	 * Same shape as setContentCreateDate, with its own Method and hash.
	 */
	public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setContentModifyDate_190, new Object[] { date }, -5147168707197780719L);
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
	 * Declares only RemoteException and sends no arguments.
	 */
	public void setDeleted() throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDeleted_191, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, which matches getDescription.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDescription_192, new Object[] { description }, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The List is sent whole. Its element types are not checked here.
	 */
	public void setDocuments(List documents) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setDocuments_193, new Object[] { documents }, 4887713659993296414L);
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
	 * Sends one List. addExtension and removeExtension change single entries instead.
	 */
	public void setExtensions(List extensions) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setExtensions_194, new Object[] { extensions }, -8569115626697169622L);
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
	 * Resolved on FolderInterface. Sends one String.
	 */
	public void setFolderType(String folderType) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setFolderType_195, new Object[] { folderType }, -7787676360753664499L);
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
	 * IllegalStateException is unchecked and is rethrown by the first clause.
	 */
	public void setGUID(String guid) throws IllegalStateException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGUID_196, new Object[] { guid }, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
		try {
			// The call goes through the setGeneralProperties Method resolved on
			// MMMetadataInterface.
			this.ref.invoke(this, $method_setGeneralProperties_197, new Object[] { properties }, -2076829255794239846L);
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
	 * Sends one List and returns nothing.
	 */
	public void setGroups(List groups) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGroups_198, new Object[] { groups }, -9212897321217132214L);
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
	 * Resolved on MMFolderInterface. getIndicatorDefined reads the value back.
	 */
	public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setIndicatorDefined_199, new Object[] { indicator }, -7479003955409908987L);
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
	 * The List is marshalled as one argument.
	 */
	public void setKeywords(List keywords) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setKeywords_200, new Object[] { keywords }, -1309350114524522354L);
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
	 * The name and value are sent in order to the MMFolderInterface method.
	 */
	public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttribute_201, new Object[] { name, value }, 1997335002187127042L);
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
	 * Sends the Map. getMMAttributes returns the remote view of it.
	 */
	public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttributes_202, new Object[] { attributes }, -3453512166758049412L);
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
	 * Sends the Map of user attributes. removeUserAttribute drops a single entry.
	 */
	public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMUserAttributes_203, new Object[] { attributes }, -6103154828678073158L);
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
	 * Declares only RemoteException. getName is resolved on PublicObjectInterface, but this setter
	 * is resolved on MetadataInterface.
	 */
	public void setName(String name) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setName_204, new Object[] { name }, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the List that getObjectProperties returns in its raw form.
	 */
	public void setObjectProperties(List properties) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setObjectProperties_205, new Object[] { properties }, 1537039905971296981L);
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
	 * Declares ServiceException, although getOwner does not.
	 */
	public void setOwner(String owner) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setOwner_206, new Object[] { owner }, -5252102759142200383L);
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
	 * Sends the identity first and the permission second, matching getPermission's argument order.
	 */
	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPermission_207, new Object[] { identity, permission }, 3407969378909405818L);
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
	 * Sends one PropertyGroupInterface. getPrimaryPropertyGroup reads it back.
	 */
	public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrimaryPropertyGroup_208, new Object[] { group }, 6416565585152718577L);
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
	 * Sends a single prompt. setPrompts below sends a List.
	 */
	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompt_209, new Object[] { prompt }, -3546965409003434592L);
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
	 * Sends one List. getPrompts returns the remote list.
	 */
	public void setPrompts(List prompts) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompts_210, new Object[] { prompts }, -2684518266735598211L);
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
	 * Resolved on MMFolderInterface. Sends the Map of properties.
	 */
	public void setProperties(Map properties) throws RemoteException, ServiceException {
		try {
			this.ref.invoke(this, $method_setProperties_211, new Object[] { properties }, -4406590306618415332L);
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
	 * Sends one List that replaces the remarks, as opposed to addRemark.
	 */
	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRemarksList_212, new Object[] { remarks }, 3751382643998809091L);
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
	 * Declares only IllegalStateException, which is unchecked, and RemoteException, so there is no
	 * ServiceException clause.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRepository_213, new Object[] { repository }, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on MMFolderInterface. Sends one Map.
	 */
	public void setUserProperties(Map properties) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUserProperties_214, new Object[] { properties }, -2239297007928827940L);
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
	 * Sends one MetadataInterface. getUsingPrototype returns it.
	 */
	public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUsingPrototype_215, new Object[] { prototype }, -8365965686737243589L);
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

	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			// The reply is cast to MetadataInterface. A null reply is returned as null.
			Object result = this.ref.invoke(this, $method_startTransaction_216, null, -689457942801763159L);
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
	 * Declares only RemoteException. The reply is cast to byte[].
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_toByteArray_217, null, 8118768722891900725L);
			return (byte[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. Sends one MetadataInterface.
	 */
	public void transactionEvent(MetadataInterface metadata) throws RemoteException {
		try {
			this.ref.invoke(this, $method_transactionEvent_218, new Object[] { metadata }, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments and no result. ServiceException passes through.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_uncheckout_219, null, -5716341387863267811L);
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
	 * No arguments and no result, with a hash distinct from refresh and commit.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_update_220, null, 1280084423979775606L);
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
	 * Sends one PropertyBagInterface. getPropertyBag returns one.
	 */
	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_updateFromBag_221, new Object[] { bag }, 662849026219986492L);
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
	 * Last forwarding method, bound to _222, the final field.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_version_222, null, 8832550225779068552L);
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
