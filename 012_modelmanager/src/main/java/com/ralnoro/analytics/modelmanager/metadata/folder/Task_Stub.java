package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for a task folder.
 */
final public class Task_Stub extends RemoteStub implements TaskInterface,
    MMFolderInterface, FolderInterface, PublicObjectInterface,
    MetadataInterface, Remote {
  /**
   * The stub is written and read through Java serialization when it crosses between JVMs, so this
   * value must be the same on both ends. A peer with a different value rejects the stream with an
   * InvalidClassException.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Static fields are never written by serialization, so these Class references add nothing to the
   * stub's serialized form. They are shared by every stub instance and stay null until assigned.
   */
  static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
  static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;

  // Method handles used to invoke the remote operations
  private static Method $method_add_0;
  /**
   * The numeric suffix runs from 0 to 222 in name order and is unique across the class. Overloads
   * that share a name therefore get separate fields. Because every handle is static and not final,
   * each one is shared by all instances and stays null until assigned.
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
   * addObjectProperty_17 and this field are two handles for overloads of the same operation, and
   * only the suffix tells them apart. The same holds for getChildren 56/57, getItemSublist 85/86,
   * getMMPath 94/95, getPath 107/108, getPermissions 112/113, getSubfolders 134/135 and
   * makeSubfolder 160/161. Swapping the two fields of a pair would route calls to the wrong
   * signature.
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
  /**
   * checkin, checkout, commit, rollback, startTransaction and uncheckout each get their own
   * handle. Every call through them is a separate remote invocation, so a sequence of them is not
   * atomic on the caller's side.
   */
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
  /**
   * destroy and delete are distinct operations with distinct handles, and likewise isDestroyed and
   * isDeleted further down. One must not be mapped onto the other.
   */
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
   * This is the second getChildren overload, kept apart from getChildren_56 only by its suffix.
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
   * This is the second getItemSublist overload, paired with getItemSublist_85.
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
   * This is the second getMMPath overload, paired with getMMPath_94.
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
   * This is the second getPath overload, paired with getPath_107.
   */
  private static Method $method_getPath_108;
  private static Method $method_getPathUrl_109;
  private static Method $method_getPaths_110;
  private static Method $method_getPermission_111;
  private static Method $method_getPermissions_112;
  /**
   * This is the second getPermissions overload, paired with getPermissions_112.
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
   * This is the second getSubfolders overload, paired with getSubfolders_134.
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
   * This is the second makeSubfolder overload, paired with makeSubfolder_160.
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
  /**
   * toByteArray's result is carried back by value across the remote call. The caller receives a
   * copy and does not share the remote object's state.
   */
  private static Method $method_toByteArray_217;
  private static Method $method_transactionEvent_218;
  private static Method $method_uncheckout_219;
  private static Method $method_update_220;
  private static Method $method_updateFromBag_221;
  private static Method $method_version_222;

  /**
   * Each name spells a fully qualified type with every dot replaced by '$'. For example,
   * class$java$util$Map stands for java.util.Map and class$java$lang$String for java.lang.String.
   * Keep that spelling when adding a type so lookups by name line up.
   */
  static Class class$com$sas$services$information$metadata$MetadataInterface;
  static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
  static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
  static Class class$java$lang$String;
  static Class class$java$util$Map;
  static Class class$java$io$InputStream;
  static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
  static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
  static Class class$com$sas$services$information$metadata$DocumentInterface;
  static Class class$com$sas$services$information$metadata$GroupInterface;
  static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
  static Class class$com$sas$services$information$metadata$FolderInterface;
  static Class class$com$sas$services$information$metadata$PropertyInterface;
  static Class class$java$util$List;
  static Class class$com$sas$services$information$publicobject$ProcessorInterface;
  static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
  static Class class$com$sas$services$information$metadata$PropertySetInterface;
  static Class class$com$sas$services$information$metadata$RemarksInterface;
  static Class class$com$sas$services$information$publicobject$Responsibility;
  static Class class$com$sas$io$ReaderAdapter;
  static Class class$java$lang$Class;
  static Class class$com$sas$services$information$metadata$IdentityInterface;
  static Class class$com$sas$services$security$PermissionInterface;
  /**
   * This holds the class of String[]. The name follows the array descriptor form
   * "[Ljava.lang.String;", with '[' written as "array" and the dots written as '$'.
   */
  static Class array$Ljava$lang$String;
  static Class class$java$lang$Throwable;
  static Class class$java$util$Date;
  static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
  static Class class$com$sas$services$information$RepositoryInterface;
  static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

}
