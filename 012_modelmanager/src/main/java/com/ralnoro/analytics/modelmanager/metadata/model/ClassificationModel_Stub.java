/*
 * Forwards every call on a remote classification model object across Java RMI: each forwarding
 * method boxes any primitive arguments, packs them into an Object array, and passes that array to
 * the RemoteRef inherited from RemoteStub, together with a cached reflective Method and a fixed
 * long hash. It then casts or unboxes the reply. The only shared state is the set of static Method
 * fields, filled once by the static initializer, and the ref field set by the constructor, so the
 * class must initialize successfully before any instance can be used. Exceptions follow one path
 * throughout: runtime exceptions, remote exceptions and each method's declared checked exceptions
 * are rethrown unchanged, and any other checked exception is wrapped in UnexpectedException.
 * Nothing is cached between calls, so every getter and setter is a separate round trip to the
 * server object.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Final proxy class whose only per-instance state is the inherited RemoteRef. It implements the
 * classification, prediction, analytical, folder, public-object and metadata interfaces, so a
 * caller can hold it under any of those types, and every interface call becomes exactly one remote
 * invocation on that reference.
 */
public final class ClassificationModel_Stub extends RemoteStub
  implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Stubs are passed between JVMs in serialized form. The fixed value lets a serialized stub be
   * read by a receiver whose copy of this class carries the same UID; changing it makes stubs
   * serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Each static Method field names one remote operation. The static initializer fills all of them
   * before the first instance exists, and the matching forwarding method passes its field to
   * RemoteRef.invoke together with that method's own hash, so a field, its getMethod line and its
   * forwarding method always change together.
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
  private static Method $method_addFileElement_10;
  /**
   * Two addFileElement overloads share one name, so the numeric suffix keeps them apart. Suffix 10
   * is resolved with a ReaderAdapter second parameter and suffix 11 with an InputStream, and each
   * forwarding method must pass its own field and not the other one.
   */
  private static Method $method_addFileElement_11;
  private static Method $method_addGroup_12;
  private static Method $method_addHistory_13;
  private static Method $method_addImplementor_14;
  private static Method $method_addItem_15;
  private static Method $method_addKeyword_16;
  private static Method $method_addModelBinaryDoc_17;
  private static Method $method_addModelInput_18;
  private static Method $method_addModelOutput_19;
  private static Method $method_addModelTarget_20;
  private static Method $method_addModelTextDoc_21;
  private static Method $method_addNewItem_22;
  private static Method $method_addNote_23;
  /**
   * Suffix 24 is the single PropertyInterface overload of addObjectProperty and suffix 25 the
   * four-String overload; both are resolved on MetadataInterface.
   */
  private static Method $method_addObjectProperty_24;
  private static Method $method_addObjectProperty_25;
  private static Method $method_addPermissions_26;
  private static Method $method_addProcessorInterface_27;
  private static Method $method_addPrompt_28;
  private static Method $method_addPropertySet_29;
  private static Method $method_addRemark_30;
  private static Method $method_addResponsibleParty_31;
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
  /**
   * The six generateScoreCode overloads, suffixes 58 to 63, differ only in their parameter lists.
   * Pairing the wrong field with a forwarding method would send an argument array that does not
   * match that Method's parameter types.
   */
  private static Method $method_generateScoreCode_58;
  private static Method $method_generateScoreCode_59;
  private static Method $method_generateScoreCode_60;
  private static Method $method_generateScoreCode_61;
  private static Method $method_generateScoreCode_62;
  private static Method $method_generateScoreCode_63;
  private static Method $method_getAccessControls_64;
  private static Method $method_getAllPropertiesMap_65;
  private static Method $method_getAssessmentDataSummary_66;
  private static Method $method_getAssociatedObjects_67;
  private static Method $method_getAttachmentContent_68;
  private static Method $method_getAttribute_69;
  private static Method $method_getAttributes_70;
  private static Method $method_getAuthorizationUtil_71;
  private static Method $method_getBinaryAttachment_72;
  private static Method $method_getBinaryFile_73;
  private static Method $method_getChildAt_74;
  private static Method $method_getChildCount_75;
  /**
   * getChildren is resolved twice: suffix 76 takes no arguments and suffix 77 takes a String.
   */
  private static Method $method_getChildren_76;
  private static Method $method_getChildren_77;
  private static Method $method_getComparator_78;
  private static Method $method_getContainer_79;
  private static Method $method_getContent_80;
  private static Method $method_getContentCreateDate_81;
  private static Method $method_getContentInfo_82;
  private static Method $method_getContentItems_83;
  private static Method $method_getContentModifyDate_84;
  private static Method $method_getCopyFrom_85;
  private static Method $method_getCreateDate_86;
  private static Method $method_getDefaultPerformanceTable_87;
  private static Method $method_getDefaultScoringTaskInputTable_88;
  private static Method $method_getDefaultScoringTaskOutputTable_89;
  private static Method $method_getDefaultTestTable_90;
  private static Method $method_getDefaultTrainTable_91;
  private static Method $method_getDescription_92;
  private static Method $method_getDocuments_93;
  private static Method $method_getEntityKey_94;
  private static Method $method_getEntityURL_95;
  private static Method $method_getExpirationDate_96;
  private static Method $method_getExtensions_97;
  private static Method $method_getFolderTemplate_98;
  private static Method $method_getFolderType_99;
  private static Method $method_getGUID_100;
  private static Method $method_getGeneralProperties_101;
  private static Method $method_getGroups_102;
  private static Method $method_getHistory_103;
  private static Method $method_getHistoryAsString_104;
  private static Method $method_getIdentifier_105;
  private static Method $method_getIdentities_106;
  private static Method $method_getImplementors_107;
  private static Method $method_getIndicatorDefined_108;
  private static Method $method_getItem_109;
  private static Method $method_getItemByClass_110;
  private static Method $method_getItemByType_111;
  /**
   * Suffix 112 is the two-int getItemSublist and suffix 113 adds a String filter as a third
   * parameter.
   */
  private static Method $method_getItemSublist_112;
  private static Method $method_getItemSublist_113;
  private static Method $method_getItems_114;
  private static Method $method_getItemsByClass_115;
  private static Method $method_getItemsByType_116;
  private static Method $method_getKSDataset_117;
  private static Method $method_getKeywords_118;
  private static Method $method_getLibRef_119;
  private static Method $method_getLiftDataset_120;
  private static Method $method_getLockedBy_121;
  private static Method $method_getMMAttribute_122;
  private static Method $method_getMMAttributes_123;
  /**
   * getMMPath with no arguments (124) and with a String base (125) are separate operations, each
   * with its own field and hash.
   */
  private static Method $method_getMMPath_124;
  private static Method $method_getMMPath_125;
  private static Method $method_getMMUserAttributes_126;
  private static Method $method_getModelAlgorithm_127;
  private static Method $method_getModelDocument_128;
  private static Method $method_getModelFunction_129;
  private static Method $method_getModelInput_130;
  private static Method $method_getModelInputAsStream_131;
  private static Method $method_getModelLabel_132;
  private static Method $method_getModelOutput_133;
  private static Method $method_getModelOutputAsStream_134;
  private static Method $method_getModelPostCodeAsStream_135;
  private static Method $method_getModelProjectVarMap_136;
  private static Method $method_getModelTarget_137;
  private static Method $method_getModelTargetAsStream_138;
  private static Method $method_getModelTemplateName_139;
  private static Method $method_getModelTool_140;
  private static Method $method_getModelTypeDisplayName_141;
  private static Method $method_getModeler_142;
  private static Method $method_getModifyDate_143;
  private static Method $method_getName_144;
  private static Method $method_getNote_145;
  private static Method $method_getNoteAsString_146;
  private static Method $method_getObjectProperties_147;
  private static Method $method_getObjectURI_148;
  private static Method $method_getOwner_149;
  private static Method $method_getParent_150;
  private static Method $method_getParentPath_151;
  private static Method $method_getParents_152;
  /**
   * The two getPath fields come from different interfaces: suffix 153 is resolved on
   * FolderInterface with no parameters, and suffix 154 on MetadataInterface with one String.
   */
  private static Method $method_getPath_153;
  private static Method $method_getPath_154;
  private static Method $method_getPathUrl_155;
  private static Method $method_getPaths_156;
  private static Method $method_getPermission_157;
  /**
   * The getPermissions overloads differ by one parameter: suffix 158 takes an identity only, and
   * suffix 159 adds a String array.
   */
  private static Method $method_getPermissions_158;
  private static Method $method_getPermissions_159;
  private static Method $method_getPreviousVersionNames_160;
  private static Method $method_getPrimaryPropertyGroup_161;
  private static Method $method_getProcessorInterface_162;
  private static Method $method_getPrompt_163;
  private static Method $method_getPrompts_164;
  private static Method $method_getProperties_165;
  private static Method $method_getPropertyBag_166;
  private static Method $method_getPropertySets_167;
  private static Method $method_getPropertyTemplateName_168;
  private static Method $method_getPublishedDate_169;
  private static Method $method_getReadableUrl_170;
  private static Method $method_getRemarksList_171;
  private static Method $method_getReposId_172;
  private static Method $method_getReposKey_173;
  private static Method $method_getRepository_174;
  private static Method $method_getRepositoryEntity_175;
  private static Method $method_getRepositoryName_176;
  private static Method $method_getResourceFolder_177;
  private static Method $method_getResponsibleParties_178;
  private static Method $method_getRocDataset_179;
  private static Method $method_getScoreCode_180;
  private static Method $method_getScoreCodeType_181;
  private static Method $method_getScoringTaskInfo_182;
  private static Method $method_getSourceCodeAsString_183;
  private static Method $method_getStatbilityDataset_184;
  private static Method $method_getStatbilityDeviationDataset_185;
  private static Method $method_getState_186;
  private static Method $method_getSubfolder_187;
  /**
   * getSubfolders with no arguments (188) comes from FolderInterface, while the boolean overload
   * (189) comes from MMFolderInterface.
   */
  private static Method $method_getSubfolders_188;
  private static Method $method_getSubfolders_189;
  private static Method $method_getTarget_190;
  private static Method $method_getTextAttachment_191;
  private static Method $method_getTextFile_192;
  private static Method $method_getTotalNumberOfItems_193;
  private static Method $method_getTrackingId_194;
  private static Method $method_getType_195;
  private static Method $method_getTypeDescriptor_196;
  private static Method $method_getUsageVersion_197;
  private static Method $method_getUsedByPrototypes_198;
  private static Method $method_getUserDocument_199;
  private static Method $method_getUserProperties_200;
  private static Method $method_getUsingPrototype_201;
  private static Method $method_getVersion_202;
  private static Method $method_hasDuplicate_203;
  private static Method $method_hasDuplicateSubfolder_204;
  private static Method $method_insertChild_205;
  private static Method $method_isAuthorized_206;
  private static Method $method_isChallenger_207;
  private static Method $method_isChampion_208;
  private static Method $method_isCompatible_209;
  private static Method $method_isComplete_210;
  private static Method $method_isDeleted_211;
  private static Method $method_isDestroyed_212;
  private static Method $method_isEmpty_213;
  private static Method $method_isItemNameUnique_214;
  private static Method $method_isLoggingEnabled_215;
  private static Method $method_isObjectAlive_216;
  private static Method $method_isPublished_217;
  private static Method $method_isReadCompatible_218;
  private static Method $method_logMessage_219;
  /**
   * The makeSubfolder overloads: suffix 220 takes a name, and suffix 221 takes a name and a
   * description.
   */
  private static Method $method_makeSubfolder_220;
  private static Method $method_makeSubfolder_221;
  private static Method $method_mapModelVarToProjectVar_222;
  private static Method $method_mapNameToFilesystem_223;
  private static Method $method_mapUrlToFilesystem_224;
  private static Method $method_modelHasValidInput_225;
  private static Method $method_modelHasValidOutput_226;
  private static Method $method_moveMembersOnOverflow_227;
  private static Method $method_moveTo_228;
  private static Method $method_newChild_229;
  private static Method $method_newServiceObject_230;
  private static Method $method_refresh_231;
  private static Method $method_refreshModelMeta_232;
  private static Method $method_removeAccessControl_233;
  private static Method $method_removeAssociation_234;
  private static Method $method_removeChild_235;
  private static Method $method_removeDocument_236;
  private static Method $method_removeExtension_237;
  private static Method $method_removeGroup_238;
  private static Method $method_removeImplementor_239;
  private static Method $method_removeItem_240;
  private static Method $method_removeKeyword_241;
  private static Method $method_removeObjectProperty_242;
  private static Method $method_removePermissions_243;
  private static Method $method_removePrompt_244;
  private static Method $method_removePropertySet_245;
  private static Method $method_removeResponsibleParty_246;
  private static Method $method_removeSubfolder_247;
  private static Method $method_removeUsedByPrototype_248;
  private static Method $method_removeUserAttribute_249;
  private static Method $method_rollback_250;
  private static Method $method_setAttribute_251;
  private static Method $method_setAttributes_252;
  private static Method $method_setContentCreateDate_253;
  private static Method $method_setContentModifyDate_254;
  private static Method $method_setCopyFrom_255;
  private static Method $method_setDeleted_256;
  private static Method $method_setDescription_257;
  private static Method $method_setDocuments_258;
  private static Method $method_setExtensions_259;
  private static Method $method_setFolderType_260;
  private static Method $method_setGUID_261;
  private static Method $method_setGeneralProperties_262;
  private static Method $method_setGroups_263;
  private static Method $method_setIndicatorDefined_264;
  private static Method $method_setKeywords_265;
  private static Method $method_setMMAttribute_266;
  private static Method $method_setMMAttributes_267;
  private static Method $method_setMMUserAttributes_268;
  private static Method $method_setModelAlgorithm_269;
  private static Method $method_setModelFunction_270;
  private static Method $method_setModelProjectVarMap_271;
  private static Method $method_setModelTool_272;
  private static Method $method_setName_273;
  private static Method $method_setObjectProperties_274;
  private static Method $method_setOwner_275;
  private static Method $method_setPermission_276;
  private static Method $method_setPrimaryPropertyGroup_277;
  private static Method $method_setPrompt_278;
  private static Method $method_setPrompts_279;
  private static Method $method_setProperties_280;
  private static Method $method_setPublishedDate_281;
  private static Method $method_setRemarksList_282;
  private static Method $method_setRepository_283;
  private static Method $method_setScorecode_284;
  private static Method $method_setUserProperties_285;
  private static Method $method_setUsingPrototype_286;
  private static Method $method_startTransaction_287;
  private static Method $method_toByteArray_288;
  private static Method $method_transactionEvent_289;
  private static Method $method_uncheckout_290;
  private static Method $method_update_291;
  private static Method $method_updateFromBag_292;
  private static Method $method_validateModelForProject_293;
  private static Method $method_verifyModelInputVar_294;
  private static Method $method_verifyModelMapping_295;
  private static Method $method_verifyModelOutput_296;
  /**
   * Last of the 298 operations, suffixes 0 through 297. Adding an operation means a new field
   * here, a getMethod line in the static block and a forwarding method that uses both the field
   * and a hash.
   */
  private static Method $method_version_297;

  // Resolves every remote interface method once, so the stub can invoke it by reference.
  static {
    // All lookups share one try block, so the first missing method stops initialization at once,
    // and none of the fields after it is assigned.
    try {
      // getMethod takes the declaring interface, the method name and the exact parameter types. An
      // empty Class array matches only the zero-parameter form, as with add here.
      $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add", new Class[0]);
      $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
      $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttributes", new Class[] { java.util.Map.class });
      $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryAttachment", new Class[] { java.io.InputStream.class, java.lang.String.class, java.util.Map.class });
      $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryFile", new Class[] { java.io.InputStream.class, java.lang.String.class, boolean.class });
      // addChild, insertChild and removeChild are looked up on MutableContainerInterface.
      // getMethod finds only public members, so that interface must declare them with exactly
      // these parameter types.
      $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("addChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
      $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
      $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addExtension", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class });
      // The two FileDescriptor overloads differ only in their second parameter type, ReaderAdapter
      // here and InputStream on the next line; getMethod picks the one whose types match exactly,
      // in order.
      $method_addFileElement_10 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addFileElement", new Class[] { com.ralnoro.analytics.modelmanager.core.FileDescriptor.class, com.ralnoro.io.ReaderAdapter.class, boolean.class });
      $method_addFileElement_11 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addFileElement", new Class[] { com.ralnoro.analytics.modelmanager.core.FileDescriptor.class, java.io.InputStream.class, boolean.class });
      $method_addGroup_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
      $method_addHistory_13 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addHistory", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_addImplementor_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
      $method_addItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addKeyword_16 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addKeyword", new Class[] { java.lang.String.class });
      $method_addModelBinaryDoc_17 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelBinaryDoc", new Class[] { com.ralnoro.io.InputStreamAdapter.class, java.lang.String.class });
      $method_addModelInput_18 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelInput", new Class[] { java.io.InputStream.class });
      $method_addModelOutput_19 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelOutput", new Class[] { java.io.InputStream.class });
      $method_addModelTarget_20 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelTarget", new Class[] { java.io.InputStream.class });
      $method_addModelTextDoc_21 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelTextDoc", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class });
      $method_addNewItem_22 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addNewItem", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_addNote_23 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addNote", new Class[] { java.lang.String.class });
      $method_addObjectProperty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
      $method_addObjectProperty_25 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class });
      $method_addPermissions_26 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPermissions", new Class[] { java.util.List.class, java.util.List.class });
      $method_addProcessorInterface_27 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("addProcessorInterface", new Class[] { java.lang.String.class, com.ralnoro.services.information.publicobject.ProcessorInterface.class });
      $method_addPrompt_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_addPropertySet_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
      $method_addRemark_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addRemark", new Class[] { com.ralnoro.services.information.metadata.RemarksInterface.class });
      $method_addResponsibleParty_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
      $method_addScoreCode_32 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addScoreCode", new Class[] { com.ralnoro.io.ReaderAdapter.class });
      $method_addSubfolder_33 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addSubfolder", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
      $method_addTextAttachment_34 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextAttachment", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, java.util.Map.class });
      $method_addTextFile_35 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextFile", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, boolean.class });
      $method_addTransactionListener_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addTransactionListener", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addUsedByPrototype_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addUserBinaryDoc_38 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addUserBinaryDoc", new Class[] { com.ralnoro.io.InputStreamAdapter.class, java.lang.String.class });
      $method_addUserTextDoc_39 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addUserTextDoc", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class });
      $method_checkin_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin", new Class[0]);
      $method_checkout_41 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout", new Class[0]);
      $method_commit_42 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit", new Class[0]);
      $method_copyTo_43 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("copyTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class, java.lang.String.class });
      $method_countAssociatedObjects_44 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("countAssociatedObjects", new Class[] { java.lang.String.class });
      $method_delete_45 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete", new Class[0]);
      $method_deleteAttribute_46 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttribute", new Class[] { java.lang.String.class });
      $method_deleteAttributes_47 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttributes", new Class[] { java.util.List.class });
      $method_deleteItem_48 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_deleteSubfolder_49 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteSubfolder", new Class[] { java.lang.String.class });
      $method_destroy_50 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy", new Class[0]);
      $method_findParentLifecycle_51 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle", new Class[0]);
      $method_findParentObject_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject", new Class[0]);
      $method_findParentProject_53 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject", new Class[0]);
      $method_findParentVersion_54 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion", new Class[0]);
      $method_generatePostCode_55 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generatePostCode", new Class[0]);
      $method_generatePreCode_56 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generatePreCode", new Class[0]);
      $method_generateResultPackage_57 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateResultPackage", new Class[0]);
      // Each generateScoreCode overload is found by its full parameter list. For example, suffix
      // 60 needs a PhysicalTableInterface followed by a SASLibraryInterface, so reordering those
      // types in the interface would make this block throw.
      $method_generateScoreCode_58 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", new Class[] { com.ralnoro.services.information.metadata.PhysicalTableInterface.class });
      $method_generateScoreCode_59 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", new Class[] { com.ralnoro.services.information.metadata.PhysicalTableInterface.class, com.ralnoro.services.information.metadata.PhysicalTableInterface.class });
      $method_generateScoreCode_60 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", new Class[] { com.ralnoro.services.information.metadata.PhysicalTableInterface.class, com.ralnoro.services.information.metadata.SASLibraryInterface.class });
      $method_generateScoreCode_61 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", new Class[] { com.ralnoro.services.information.metadata.PhysicalTableInterface.class, java.util.Map.class });
      $method_generateScoreCode_62 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", new Class[] { com.ralnoro.services.information.metadata.PhysicalTableInterface.class, java.util.Map.class, com.ralnoro.services.information.metadata.PhysicalTableInterface.class, java.util.Map.class });
      $method_generateScoreCode_63 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", new Class[] { com.ralnoro.services.information.metadata.PhysicalTableInterface.class, java.util.Map.class, java.util.Map.class });
      $method_getAccessControls_64 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls", new Class[0]);
      // getAllPropertiesMap, getComparator, getGeneralProperties and setGeneralProperties are
      // resolved on MMMetadataInterface, which must declare them publicly for these lookups to
      // succeed.
      $method_getAllPropertiesMap_65 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap", new Class[0]);
      $method_getAssessmentDataSummary_66 = (com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface.class).getMethod("getAssessmentDataSummary", new Class[0]);
      $method_getAssociatedObjects_67 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAssociatedObjects", new Class[] { java.lang.String.class });
      $method_getAttachmentContent_68 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAttachmentContent", new Class[] { java.lang.String.class });
      $method_getAttribute_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttribute", new Class[] { java.lang.String.class });
      $method_getAttributes_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes", new Class[0]);
      $method_getAuthorizationUtil_71 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil", new Class[0]);
      $method_getBinaryAttachment_72 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryAttachment", new Class[] { java.lang.String.class });
      $method_getBinaryFile_73 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryFile", new Class[] { java.lang.String.class });
      // Primitive parameters are named with int.class or boolean.class, not with the wrapper
      // classes. The forwarding method still boxes the value, as getChildAt does with its index.
      $method_getChildAt_74 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildAt", new Class[] { int.class });
      $method_getChildCount_75 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount", new Class[0]);
      $method_getChildren_76 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[0]);
      $method_getChildren_77 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] { java.lang.String.class });
      $method_getComparator_78 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator", new Class[0]);
      $method_getContainer_79 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer", new Class[0]);
      $method_getContent_80 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContent", new Class[] { java.lang.String.class });
      $method_getContentCreateDate_81 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate", new Class[0]);
      $method_getContentInfo_82 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo", new Class[0]);
      $method_getContentItems_83 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContentItems", new Class[] { boolean.class });
      $method_getContentModifyDate_84 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate", new Class[0]);
      $method_getCopyFrom_85 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getCopyFrom", new Class[0]);
      $method_getCreateDate_86 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate", new Class[0]);
      $method_getDefaultPerformanceTable_87 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultPerformanceTable", new Class[] { boolean.class });
      $method_getDefaultScoringTaskInputTable_88 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultScoringTaskInputTable", new Class[] { boolean.class });
      $method_getDefaultScoringTaskOutputTable_89 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultScoringTaskOutputTable", new Class[] { boolean.class });
      $method_getDefaultTestTable_90 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultTestTable", new Class[] { boolean.class });
      $method_getDefaultTrainTable_91 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultTrainTable", new Class[] { boolean.class });
      $method_getDescription_92 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription", new Class[0]);
      $method_getDocuments_93 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments", new Class[0]);
      $method_getEntityKey_94 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey", new Class[0]);
      $method_getEntityURL_95 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL", new Class[0]);
      $method_getExpirationDate_96 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getExpirationDate", new Class[0]);
      $method_getExtensions_97 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions", new Class[0]);
      $method_getFolderTemplate_98 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate", new Class[0]);
      $method_getFolderType_99 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType", new Class[0]);
      $method_getGUID_100 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID", new Class[0]);
      $method_getGeneralProperties_101 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties", new Class[0]);
      $method_getGroups_102 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups", new Class[0]);
      $method_getHistory_103 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory", new Class[0]);
      $method_getHistoryAsString_104 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString", new Class[0]);
      $method_getIdentifier_105 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier", new Class[0]);
      $method_getIdentities_106 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities", new Class[0]);
      $method_getImplementors_107 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors", new Class[0]);
      $method_getIndicatorDefined_108 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined", new Class[0]);
      $method_getItem_109 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItem", new Class[] { java.lang.String.class });
      $method_getItemByClass_110 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByClass", new Class[] { java.lang.String.class, java.lang.Class.class });
      $method_getItemByType_111 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByType", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_getItemSublist_112 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { int.class, int.class });
      $method_getItemSublist_113 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { int.class, int.class, java.lang.String.class });
      $method_getItems_114 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems", new Class[0]);
      $method_getItemsByClass_115 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByClass", new Class[] { java.lang.Class.class });
      $method_getItemsByType_116 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByType", new Class[] { java.lang.String.class });
      $method_getKSDataset_117 = (com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface.class).getMethod("getKSDataset", new Class[0]);
      $method_getKeywords_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords", new Class[0]);
      $method_getLibRef_119 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getLibRef", new Class[0]);
      $method_getLiftDataset_120 = (com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface.class).getMethod("getLiftDataset", new Class[0]);
      $method_getLockedBy_121 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy", new Class[0]);
      $method_getMMAttribute_122 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttribute", new Class[] { java.lang.String.class });
      $method_getMMAttributes_123 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes", new Class[0]);
      $method_getMMPath_124 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[0]);
      $method_getMMPath_125 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] { java.lang.String.class });
      $method_getMMUserAttributes_126 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes", new Class[0]);
      $method_getModelAlgorithm_127 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelAlgorithm", new Class[0]);
      $method_getModelDocument_128 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelDocument", new Class[] { java.lang.String.class });
      $method_getModelFunction_129 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelFunction", new Class[0]);
      $method_getModelInput_130 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelInput", new Class[0]);
      $method_getModelInputAsStream_131 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelInputAsStream", new Class[0]);
      $method_getModelLabel_132 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelLabel", new Class[0]);
      $method_getModelOutput_133 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelOutput", new Class[0]);
      $method_getModelOutputAsStream_134 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelOutputAsStream", new Class[0]);
      $method_getModelPostCodeAsStream_135 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelPostCodeAsStream", new Class[0]);
      $method_getModelProjectVarMap_136 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelProjectVarMap", new Class[0]);
      $method_getModelTarget_137 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTarget", new Class[0]);
      $method_getModelTargetAsStream_138 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTargetAsStream", new Class[0]);
      $method_getModelTemplateName_139 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTemplateName", new Class[0]);
      $method_getModelTool_140 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTool", new Class[0]);
      $method_getModelTypeDisplayName_141 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTypeDisplayName", new Class[0]);
      $method_getModeler_142 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModeler", new Class[0]);
      $method_getModifyDate_143 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate", new Class[0]);
      $method_getName_144 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName", new Class[0]);
      $method_getNote_145 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote", new Class[0]);
      $method_getNoteAsString_146 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString", new Class[0]);
      $method_getObjectProperties_147 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties", new Class[0]);
      $method_getObjectURI_148 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI", new Class[0]);
      $method_getOwner_149 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner", new Class[0]);
      $method_getParent_150 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent", new Class[0]);
      $method_getParentPath_151 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParentPath", new Class[] { java.lang.String.class });
      $method_getParents_152 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents", new Class[0]);
      // getPath with no parameters is resolved on FolderInterface, while the String variant on the
      // next line is resolved on MetadataInterface. Each field records its own declaring
      // interface.
      $method_getPath_153 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath", new Class[0]);
      $method_getPath_154 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPath", new Class[] { java.lang.String.class });
      $method_getPathUrl_155 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl", new Class[0]);
      $method_getPaths_156 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPaths", new Class[] { java.lang.String.class });
      $method_getPermission_157 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
      $method_getPermissions_158 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class });
      // Array parameters are matched by their array class, here String[].class, so changing that
      // parameter to a List in the interface would break this lookup.
      $method_getPermissions_159 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, java.lang.String[].class });
      $method_getPreviousVersionNames_160 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames", new Class[0]);
      $method_getPrimaryPropertyGroup_161 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup", new Class[0]);
      $method_getProcessorInterface_162 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getProcessorInterface", new Class[] { java.lang.String.class });
      $method_getPrompt_163 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt", new Class[0]);
      $method_getPrompts_164 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts", new Class[0]);
      $method_getProperties_165 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties", new Class[0]);
      $method_getPropertyBag_166 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag", new Class[0]);
      $method_getPropertySets_167 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets", new Class[0]);
      $method_getPropertyTemplateName_168 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName", new Class[0]);
      $method_getPublishedDate_169 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getPublishedDate", new Class[0]);
      $method_getReadableUrl_170 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl", new Class[0]);
      $method_getRemarksList_171 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList", new Class[0]);
      $method_getReposId_172 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId", new Class[0]);
      $method_getReposKey_173 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey", new Class[0]);
      $method_getRepository_174 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository", new Class[0]);
      $method_getRepositoryEntity_175 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity", new Class[0]);
      $method_getRepositoryName_176 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName", new Class[0]);
      $method_getResourceFolder_177 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder", new Class[0]);
      $method_getResponsibleParties_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties", new Class[0]);
      $method_getRocDataset_179 = (com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface.class).getMethod("getRocDataset", new Class[0]);
      $method_getScoreCode_180 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getScoreCode", new Class[0]);
      $method_getScoreCodeType_181 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getScoreCodeType", new Class[0]);
      $method_getScoringTaskInfo_182 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getScoringTaskInfo", new Class[0]);
      $method_getSourceCodeAsString_183 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getSourceCodeAsString", new Class[0]);
      $method_getStatbilityDataset_184 = (com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface.class).getMethod("getStatbilityDataset", new Class[0]);
      $method_getStatbilityDeviationDataset_185 = (com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface.class).getMethod("getStatbilityDeviationDataset", new Class[0]);
      $method_getState_186 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState", new Class[0]);
      $method_getSubfolder_187 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolder", new Class[] { java.lang.String.class });
      $method_getSubfolders_188 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders", new Class[0]);
      $method_getSubfolders_189 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getSubfolders", new Class[] { boolean.class });
      $method_getTarget_190 = (com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface.class).getMethod("getTarget", new Class[0]);
      $method_getTextAttachment_191 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextAttachment", new Class[] { java.lang.String.class });
      $method_getTextFile_192 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextFile", new Class[] { java.lang.String.class });
      $method_getTotalNumberOfItems_193 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems", new Class[0]);
      $method_getTrackingId_194 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId", new Class[0]);
      $method_getType_195 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType", new Class[0]);
      $method_getTypeDescriptor_196 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor", new Class[0]);
      $method_getUsageVersion_197 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion", new Class[0]);
      $method_getUsedByPrototypes_198 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes", new Class[0]);
      $method_getUserDocument_199 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getUserDocument", new Class[] { java.lang.String.class });
      $method_getUserProperties_200 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties", new Class[0]);
      $method_getUsingPrototype_201 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype", new Class[0]);
      $method_getVersion_202 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getVersion", new Class[] { java.lang.String.class });
      $method_hasDuplicate_203 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicate", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_hasDuplicateSubfolder_204 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicateSubfolder", new Class[] { java.lang.String.class });
      $method_insertChild_205 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("insertChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class, int.class });
      $method_isAuthorized_206 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isAuthorized", new Class[] { java.lang.String.class });
      $method_isChallenger_207 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isChallenger", new Class[0]);
      $method_isChampion_208 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isChampion", new Class[0]);
      $method_isCompatible_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible", new Class[0]);
      $method_isComplete_210 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isComplete", new Class[0]);
      $method_isDeleted_211 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted", new Class[0]);
      $method_isDestroyed_212 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed", new Class[0]);
      $method_isEmpty_213 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty", new Class[0]);
      $method_isItemNameUnique_214 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isItemNameUnique", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_isLoggingEnabled_215 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isLoggingEnabled", new Class[] { int.class, java.lang.String.class });
      $method_isObjectAlive_216 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive", new Class[0]);
      $method_isPublished_217 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isPublished", new Class[0]);
      $method_isReadCompatible_218 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible", new Class[0]);
      $method_logMessage_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("logMessage", new Class[] { int.class, java.lang.String.class, java.lang.String.class, java.lang.Throwable.class });
      $method_makeSubfolder_220 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { java.lang.String.class });
      $method_makeSubfolder_221 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_mapModelVarToProjectVar_222 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("mapModelVarToProjectVar", new Class[0]);
      $method_mapNameToFilesystem_223 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapNameToFilesystem", new Class[] { int.class, java.lang.String.class, java.lang.String.class });
      $method_mapUrlToFilesystem_224 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapUrlToFilesystem", new Class[] { int.class, java.lang.String.class, java.lang.String.class });
      $method_modelHasValidInput_225 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("modelHasValidInput", new Class[] { com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface.class });
      $method_modelHasValidOutput_226 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("modelHasValidOutput", new Class[] { com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface.class });
      $method_moveMembersOnOverflow_227 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow", new Class[0]);
      $method_moveTo_228 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("moveTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
      $method_newChild_229 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("newChild", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_newServiceObject_230 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject", new Class[0]);
      $method_refresh_231 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh", new Class[0]);
      $method_refreshModelMeta_232 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("refreshModelMeta", new Class[0]);
      $method_removeAccessControl_233 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
      $method_removeAssociation_234 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeChild_235 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("removeChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
      $method_removeDocument_236 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
      $method_removeExtension_237 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeExtension", new Class[] { java.lang.String.class });
      $method_removeGroup_238 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
      $method_removeImplementor_239 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
      $method_removeItem_240 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeKeyword_241 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeKeyword", new Class[] { java.lang.String.class });
      $method_removeObjectProperty_242 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
      $method_removePermissions_243 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePermissions", new Class[] { java.util.List.class, java.util.List.class });
      $method_removePrompt_244 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_removePropertySet_245 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
      $method_removeResponsibleParty_246 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
      $method_removeSubfolder_247 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeSubfolder", new Class[] { java.lang.String.class });
      $method_removeUsedByPrototype_248 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeUserAttribute_249 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeUserAttribute", new Class[] { java.lang.String.class });
      $method_rollback_250 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback", new Class[0]);
      $method_setAttribute_251 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_setAttributes_252 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttributes", new Class[] { java.util.Map.class });
      $method_setContentCreateDate_253 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentCreateDate", new Class[] { java.util.Date.class });
      $method_setContentModifyDate_254 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentModifyDate", new Class[] { java.util.Date.class });
      $method_setCopyFrom_255 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setCopyFrom", new Class[] { com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class });
      $method_setDeleted_256 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted", new Class[0]);
      $method_setDescription_257 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDescription", new Class[] { java.lang.String.class });
      $method_setDocuments_258 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDocuments", new Class[] { java.util.List.class });
      $method_setExtensions_259 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setExtensions", new Class[] { java.util.List.class });
      $method_setFolderType_260 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setFolderType", new Class[] { java.lang.String.class });
      $method_setGUID_261 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGUID", new Class[] { java.lang.String.class });
      $method_setGeneralProperties_262 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("setGeneralProperties", new Class[] { java.util.Map.class });
      $method_setGroups_263 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGroups", new Class[] { java.util.List.class });
      $method_setIndicatorDefined_264 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setIndicatorDefined", new Class[] { java.lang.String.class });
      $method_setKeywords_265 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setKeywords", new Class[] { java.util.List.class });
      $method_setMMAttribute_266 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_setMMAttributes_267 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttributes", new Class[] { java.util.Map.class });
      $method_setMMUserAttributes_268 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMUserAttributes", new Class[] { java.util.Map.class });
      $method_setModelAlgorithm_269 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelAlgorithm", new Class[] { java.lang.String.class });
      $method_setModelFunction_270 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelFunction", new Class[] { java.lang.String.class });
      $method_setModelProjectVarMap_271 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelProjectVarMap", new Class[] { java.util.Map.class });
      $method_setModelTool_272 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelTool", new Class[] { java.lang.String.class });
      $method_setName_273 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setName", new Class[] { java.lang.String.class });
      $method_setObjectProperties_274 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setObjectProperties", new Class[] { java.util.List.class });
      $method_setOwner_275 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setOwner", new Class[] { java.lang.String.class });
      $method_setPermission_276 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
      $method_setPrimaryPropertyGroup_277 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrimaryPropertyGroup", new Class[] { com.ralnoro.services.information.metadata.PropertyGroupInterface.class });
      $method_setPrompt_278 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_setPrompts_279 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompts", new Class[] { java.util.List.class });
      $method_setProperties_280 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setProperties", new Class[] { java.util.Map.class });
      $method_setPublishedDate_281 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setPublishedDate", new Class[] { java.util.Date.class });
      $method_setRemarksList_282 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRemarksList", new Class[] { java.util.List.class });
      $method_setRepository_283 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRepository", new Class[] { com.ralnoro.services.information.RepositoryInterface.class });
      $method_setScorecode_284 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setScorecode", new Class[] { java.lang.String.class });
      $method_setUserProperties_285 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setUserProperties", new Class[] { java.util.Map.class });
      $method_setUsingPrototype_286 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setUsingPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_startTransaction_287 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction", new Class[0]);
      $method_toByteArray_288 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray", new Class[0]);
      $method_transactionEvent_289 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("transactionEvent", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_uncheckout_290 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout", new Class[0]);
      $method_update_291 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update", new Class[0]);
      $method_updateFromBag_292 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("updateFromBag", new Class[] { com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class });
      $method_validateModelForProject_293 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("validateModelForProject", new Class[] { com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface.class });
      // Variable[].class matches the array parameter of verifyModelInputVar; the
      // verifyModelMapping lookup on the next line needs a Map followed by the same array type.
      $method_verifyModelInputVar_294 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("verifyModelInputVar", new Class[] { com.ralnoro.analytics.modelmanager.metadata.Variable[].class });
      $method_verifyModelMapping_295 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("verifyModelMapping", new Class[] { java.util.Map.class, com.ralnoro.analytics.modelmanager.metadata.Variable[].class });
      $method_verifyModelOutput_296 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("verifyModelOutput", new Class[] { com.ralnoro.analytics.modelmanager.metadata.Variable[].class });
      $method_version_297 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version", new Class[0]);
    } catch (NoSuchMethodException e) {
      // Converting the checked NoSuchMethodException into an Error makes the static initializer
      // fail. The JVM rethrows an Error from an initializer as it is, the class is then marked
      // unusable, and later attempts to use it raise NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }



    // constructors
    public ClassificationModel_Stub(RemoteRef ref) {
        // Stores the reference in the protected ref field that RemoteStub inherits from
        // RemoteObject; every forwarding method reads that field. Nothing here checks the
        // reference for null, so a null reference fails only at the first call.
        super(ref);
    }

    // implementation of add()
    public void add()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        // Forwards add with no arguments. The catch chain below is the pattern every forwarding
        // method follows, differing only in which checked exceptions get their own catch.
        try {
            // A null argument array is how a zero-parameter call is sent. The long is the
            // operation hash that RemoteRef.invoke takes alongside the Method, and it must stay
            // paired with this signature. The void result is ignored.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Runtime exceptions, whether raised locally or rethrown from the server, reach the
            // caller unchanged. This catch must come before the last one, because RuntimeException
            // is also an Exception and would otherwise be wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException covers transport and unmarshalling failures as well as
            // RemoteExceptions thrown by the remote method, and all of them pass through as
            // declared.
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            // ServiceException is declared by add, so a failure of that type reported by the
            // server object is rethrown with its own type rather than wrapped.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is one the interface did not declare. Wrapping it in
            // UnexpectedException, a RemoteException subclass, keeps the throws clause accurate
            // and preserves the original as the cause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAccessControl(AccessControlEntryInterface)
    public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface $param_AccessControlEntryInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        // Forwards a single access control entry. The argument array holds exactly one element,
        // matching the one parameter type recorded for suffix 1; removeAccessControl is the mirror
        // operation.
        try {
            ref.invoke(this, $method_addAccessControl_1,
                    new java.lang.Object[] { $param_AccessControlEntryInterface_1 },
                    -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAssociation(MetadataInterface)
    public void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Although this method was resolved on MMFolderInterface rather than
            // MetadataInterface, it uses the same reference, argument packing and catch chain as
            // the others.
            ref.invoke(this, $method_addAssociation_2, new java.lang.Object[] { $param_MetadataInterface_1 },
                    2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAttribute(String, String)
    public void addAttribute(java.lang.String $param_String_1, java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Name and value travel as a two-element array in declaration order. Because both are
            // Strings, swapping them at the call site would pass the Method check unnoticed and
            // store the value under the wrong key.
            ref.invoke(this, $method_addAttribute_3, new java.lang.Object[] { $param_String_1, $param_String_2 },
                    761079132610767109L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAttributes(Map)
    public void addAttributes(java.util.Map $param_Map_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends the whole Map in one call rather than one call per entry. An empty or null Map
            // is passed unchanged, and its meaning is left to the server object.
            ref.invoke(this, $method_addAttributes_4, new java.lang.Object[] { $param_Map_1 }, 7593328259419364732L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addBinaryAttachment(InputStream, String, Map)
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(java.io.InputStream $param_InputStream_1,
            java.lang.String $param_String_2, java.util.Map $param_Map_3)
            throws com.ralnoro.services.ServiceException,
            com.ralnoro.services.information.ItemAlreadyExistsException,
            java.rmi.RemoteException {
        // Sends an attachment as a stream plus a name and a properties map, and returns the
        // ContentInterface the remote side answers with.
        try {
            // The stream, name and map are marshalled in that order; the three-element array must
            // mirror the InputStream, String and Map types looked up for suffix 5.
            Object $result = ref.invoke(this, $method_addBinaryAttachment_5,
                    new java.lang.Object[] { $param_InputStream_1, $param_String_2, $param_Map_3 },
                    4499547475465171979L);
            // invoke returns Object, so the result is cast to ContentInterface. A null reply casts
            // to null, while a reply of another type would raise ClassCastException, which passes
            // through the RuntimeException catch.
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            // ItemAlreadyExistsException has no catch of its own here. It reaches the caller with
            // its own type only if it is a RuntimeException, RemoteException or ServiceException;
            // otherwise this wrapping applies to it.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addBinaryFile(InputStream, String, boolean)
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(java.io.InputStream $param_InputStream_1,
            java.lang.String $param_String_2, boolean $param_boolean_3)
            throws com.ralnoro.services.ServiceException,
            com.ralnoro.services.information.ItemAlreadyExistsException,
            java.rmi.RemoteException {
        // Same shape as addBinaryAttachment, but with a boolean flag in place of the properties
        // map and its own field and hash.
        try {
            // A primitive cannot go into an Object array, so the flag is boxed to the shared
            // Boolean.TRUE or Boolean.FALSE; for example, passing true sends Boolean.TRUE as the
            // third element.
            Object $result = ref.invoke(this, $method_addBinaryFile_6,
                    new java.lang.Object[] { $param_InputStream_1, $param_String_2, ($param_boolean_3 ?
                            java.lang.Boolean.TRUE :
                            java.lang.Boolean.FALSE) }, 8776158346438676333L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addChild(PublicObjectInterface)
    public void addChild(com.ralnoro.services.information.publicobject.PublicObjectInterface $param_PublicObjectInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Adds one child object through the MutableContainerInterface operation. There is no
            // return value, so success shows only as the absence of an exception.
            ref.invoke(this, $method_addChild_7, new java.lang.Object[] { $param_PublicObjectInterface_1 },
                    8733002581666919890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addDocument(DocumentInterface)
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface $param_DocumentInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Attaches one DocumentInterface; removeDocument takes the same type, and setDocuments
            // sends a whole List.
            ref.invoke(this, $method_addDocument_8, new java.lang.Object[] { $param_DocumentInterface_1 },
                    -8602279291696268165L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addExtension(String, String, String)
    public void addExtension(java.lang.String $param_String_1, java.lang.String $param_String_2,
            java.lang.String $param_String_3)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The three String parameters travel positionally. Because they share one type,
            // callers must keep their order; nothing in the stub can detect a swap.
            ref.invoke(this, $method_addExtension_9,
                    new java.lang.Object[] { $param_String_1, $param_String_2, $param_String_3 },
                    -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addFileElement(FileDescriptor, ReaderAdapter, boolean)
    public com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor $param_FileDescriptor_1,
            com.ralnoro.io.ReaderAdapter $param_ReaderAdapter_2, boolean $param_boolean_3)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        // Adds a file element read from a character source and described by a FileDescriptor. This
        // overload must use the suffix 10 field, never suffix 11, whose second parameter is an
        // InputStream.
        try {
            // The descriptor, the reader and the boxed flag fill the array in that order; false
            // becomes Boolean.FALSE.
            Object $result = ref.invoke(this, $method_addFileElement_10,
                    new java.lang.Object[] { $param_FileDescriptor_1, $param_ReaderAdapter_2,
                            $param_boolean_3 ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE },
                    -2933494607390848069L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addFileElement(FileDescriptor, InputStream, boolean)
    public com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor $param_FileDescriptor_1,
            java.io.InputStream $param_InputStream_2, boolean $param_boolean_3)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Byte-stream counterpart of the previous method, forwarded through suffix 11 with its
            // own hash. The two share the catch chain and the ContentInterface cast.
            Object $result = ref.invoke(this, $method_addFileElement_11,
                    new java.lang.Object[] { $param_FileDescriptor_1, $param_InputStream_2,
                            $param_boolean_3 ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE },
                    6986783703123169186L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addGroup(GroupInterface)
    public void addGroup(com.ralnoro.services.information.metadata.GroupInterface $param_GroupInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends one GroupInterface as the only argument; removeGroup mirrors it, and setGroups
            // sends a List.
            ref.invoke(this, $method_addGroup_12, new java.lang.Object[] { $param_GroupInterface_1 },
                    -4510615404322099249L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addHistory(String, String)
    public void addHistory(java.lang.String $param_String_1, java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Two Strings are passed in declared order. As with addAttribute, a swap of the two
            // values cannot be caught here because both have the same type.
            ref.invoke(this, $method_addHistory_13, new java.lang.Object[] { $param_String_1, $param_String_2 },
                    1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addImplementor(SoftwareComponentInterface)
    public void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface $param_SoftwareComponentInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends one SoftwareComponentInterface as a one-element array; removeImplementor
            // mirrors it, and getImplementors reads the list back.
            ref.invoke(this, $method_addImplementor_14, new java.lang.Object[] { $param_SoftwareComponentInterface_1 },
                    3671917689200591261L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addItem(MetadataInterface)
    public void addItem(com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Folder operation from FolderInterface that passes an existing metadata object.
            // Compare addNewItem, which sends two Strings and gets a MetadataInterface back.
            ref.invoke(this, $method_addItem_15, new java.lang.Object[] { $param_MetadataInterface_1 },
                    1318004444555907147L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addKeyword(String)
    public void addKeyword(java.lang.String $param_String_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Adds one keyword String per call; setKeywords sends a whole List in a single round
            // trip.
            ref.invoke(this, $method_addKeyword_16, new java.lang.Object[] { $param_String_1 }, 4441610229541387665L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelBinaryDoc(InputStreamAdapter, String)
    public com.ralnoro.services.information.metadata.ContentInterface addModelBinaryDoc(com.ralnoro.io.InputStreamAdapter $param_InputStreamAdapter_1,
            java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends a binary model document through an InputStreamAdapter, with a name, and
            // returns the resulting ContentInterface. The adapter type, not a raw InputStream, is
            // what the suffix 17 Method expects.
            Object $result = ref.invoke(this, $method_addModelBinaryDoc_17,
                    new java.lang.Object[] { $param_InputStreamAdapter_1, $param_String_2 },
                    -5553019964787213152L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelInput(InputStream)
    public com.ralnoro.services.information.metadata.ContentInterface addModelInput(java.io.InputStream $param_InputStream_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends a stream and returns ContentInterface; addModelOutput and addModelTarget below
            // have the same shape, with only the field and hash changed.
            Object $result = ref.invoke(this, $method_addModelInput_18, new java.lang.Object[] { $param_InputStream_1 },
                    -6940943575924055546L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelOutput(InputStream)
    public com.ralnoro.services.information.metadata.ContentInterface addModelOutput(java.io.InputStream $param_InputStream_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Output counterpart of addModelInput. Only the Method field and the hash differ, so
            // copying one of these methods to make another must update both.
            Object $result = ref.invoke(this, $method_addModelOutput_19, new java.lang.Object[] { $param_InputStream_1 },
                    -3538310863927541757L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelTarget(InputStream)
    public com.ralnoro.services.information.metadata.ContentInterface addModelTarget(java.io.InputStream $param_InputStream_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Target counterpart of addModelInput, resolved on AnalyticalModelInterface like the
            // other model content operations.
            Object $result = ref.invoke(this, $method_addModelTarget_20, new java.lang.Object[] { $param_InputStream_1 },
                    1341744049035837507L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelTextDoc(ReaderAdapter, String)
    public com.ralnoro.services.information.metadata.ContentInterface addModelTextDoc(com.ralnoro.io.ReaderAdapter $param_ReaderAdapter_1,
            java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Text form of addModelBinaryDoc: a ReaderAdapter followed by a name, returning the
            // resulting ContentInterface.
            Object $result = ref.invoke(this, $method_addModelTextDoc_21,
                    new java.lang.Object[] { $param_ReaderAdapter_1, $param_String_2 },
                    3337415115568373962L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addNewItem(String, String)
    public com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String $param_String_1,
            java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Creates an item from two Strings and returns it as MetadataInterface. The cast does
            // not check for null, so a null reply reaches the caller as null.
            Object $result = ref.invoke(this, $method_addNewItem_22,
                    new java.lang.Object[] { $param_String_1, $param_String_2 },
                    -4082275052932016335L);
            return ((com.ralnoro.services.information.metadata.MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addNote(String)
    public void addNote(java.lang.String $param_String_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends one note String; getNote returns a List and getNoteAsString a String.
            ref.invoke(this, $method_addNote_23, new java.lang.Object[] { $param_String_1 }, 7712534430750563219L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addObjectProperty(PropertyInterface)
    public void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface $param_PropertyInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Single-object overload of addObjectProperty, using the suffix 24 field.
            ref.invoke(this, $method_addObjectProperty_24,
                    new java.lang.Object[] { $param_PropertyInterface_1 },
                    -201275909706460916L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addObjectProperty(String, String, String, String)
    public void addObjectProperty(java.lang.String $param_String_1, java.lang.String $param_String_2,
            java.lang.String $param_String_3, java.lang.String $param_String_4)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Four-String overload, using the suffix 25 field. All four arguments travel
            // positionally and share one type, so their order is the caller's responsibility.
            ref.invoke(this, $method_addObjectProperty_25,
                    new java.lang.Object[] { $param_String_1, $param_String_2, $param_String_3, $param_String_4 },
                    -623876053988348648L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addPermissions(List, List)
    public void addPermissions(java.util.List $param_List_1, java.util.List $param_List_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends two Lists positionally; removePermissions uses the same two-List shape with
            // its own field and hash.
            ref.invoke(this, $method_addPermissions_26, new java.lang.Object[] { $param_List_1, $param_List_2 },
                    4266949707165814556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addProcessorInterface(String, ProcessorInterface)
    public void addProcessorInterface(java.lang.String $param_String_1,
            com.ralnoro.services.information.publicobject.ProcessorInterface $param_ProcessorInterface_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Registers a ProcessorInterface under a String key; getProcessorInterface takes a
            // String and returns one.
            ref.invoke(this, $method_addProcessorInterface_27,
                    new java.lang.Object[] { $param_String_1, $param_ProcessorInterface_2 },
                    765618523448401727L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addPrompt(BaseOMRPromptInterface)
    public void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface $param_BaseOMRPromptInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Adds one prompt; setPrompt, setPrompts and removePrompt use the same prompt type.
            ref.invoke(this, $method_addPrompt_28, new java.lang.Object[] { $param_BaseOMRPromptInterface_1 },
                    2387313239210872053L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addPropertySet(PropertySetInterface)
    public void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface $param_PropertySetInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Adds one PropertySetInterface; removePropertySet mirrors it.
            ref.invoke(this, $method_addPropertySet_29, new java.lang.Object[] { $param_PropertySetInterface_1 },
                    -5307732752993837446L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addRemark(RemarksInterface)
    public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface $param_RemarksInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Adds one RemarksInterface; setRemarksList and getRemarksList handle the List form.
            ref.invoke(this, $method_addRemark_30, new java.lang.Object[] { $param_RemarksInterface_1 },
                    1300461909816599354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addResponsibleParty(Responsibility)
    public void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility $param_Responsibility_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Adds one Responsibility; removeResponsibleParty takes the same type, and
            // getResponsibleParties reads a List.
            ref.invoke(this, $method_addResponsibleParty_31, new java.lang.Object[] { $param_Responsibility_1 },
                    -4792776271873261033L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addScoreCode(ReaderAdapter)
    public com.ralnoro.services.information.metadata.ContentInterface addScoreCode(com.ralnoro.io.ReaderAdapter $param_ReaderAdapter_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Sends score code read through a ReaderAdapter and returns ContentInterface;
            // getScoreCode reads a result typed as MMContentInterface.
            Object $result = ref.invoke(this, $method_addScoreCode_32, new java.lang.Object[] { $param_ReaderAdapter_1 },
                    777169203333688277L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }



    /** Interface method */
    public void addSubfolder(FolderInterface subfolder)
        throws ServiceException, RemoteException
    {
        try {
            // Sends an existing folder object; makeSubfolder instead sends a name and returns a
            // folder.
            ref.invoke(this, $method_addSubfolder_33, new Object[] {subfolder}, -2299804324852573816L);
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

    /** Interface method */
    public ContentInterface addTextAttachment(ReaderAdapter text, String name, Map propertiesMap)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // Text counterpart of addBinaryAttachment: reader, name and properties map go in that
            // order, and a ContentInterface comes back.
            Object result =  ref.invoke(this, $method_addTextAttachment_34, new Object[] {text, name, propertiesMap}, 7153395595760515994L);
            return (ContentInterface) result;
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

    /** Interface method */
    public ContentInterface addTextFile(ReaderAdapter text, String name, boolean overwrite)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // Text counterpart of addBinaryFile; overwrite is boxed to Boolean.TRUE or
            // Boolean.FALSE before marshalling.
            Object result =  ref.invoke(this, $method_addTextFile_35, new Object[] {text, name, (overwrite ? Boolean.TRUE : Boolean.FALSE)}, 6254390870076034583L);
            return (ContentInterface) result;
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

    /** Interface method */
    public void addTransactionListener(MetadataInterface listener)
        throws RemoteException
    {
        try {
            // Only RemoteException is declared, so the chain has no ServiceException catch: any
            // checked exception that is not a RemoteException arrives wrapped in
            // UnexpectedException.
            ref.invoke(this, $method_addTransactionListener_36, new Object[] {listener}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void addUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try {
            // Sends one MetadataInterface; removeUsedByPrototype and getUsedByPrototypes use the
            // same association.
            ref.invoke(this, $method_addUsedByPrototype_37, new Object[] {prototype}, -56984416780417172L);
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

    /** Interface method */
    public ContentInterface addUserBinaryDoc(InputStreamAdapter binary, String name)
        throws ServiceException, RemoteException
    {
        try {
            // Same shape as addModelBinaryDoc, with its own field and hash; the argument order is
            // adapter, then name.
            Object result =  ref.invoke(this, $method_addUserBinaryDoc_38, new Object[] {binary, name}, -6521436758570503462L);
            return (ContentInterface) result;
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

    /** Interface method */
    public ContentInterface addUserTextDoc(ReaderAdapter text, String name)
        throws ServiceException, RemoteException
    {
        try {
            // Same shape as addModelTextDoc; getUserDocument reads by a String name.
            Object result =  ref.invoke(this, $method_addUserTextDoc_39, new Object[] {text, name}, 3003759647225106942L);
            return (ContentInterface) result;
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

    /** Interface method */
    public void checkin()
        throws ServiceException, RemoteException
    {
        try {
            // Zero-argument call sent with a null array. Like checkout and uncheckout, the stub
            // keeps no lock state of its own, so calling order is not checked locally.
            ref.invoke(this, $method_checkin_40, null, -8833240841754761330L);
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

    /** Interface method */
    public void checkout()
        throws ServiceException, RemoteException
    {
        try {
            // Sends checkout with no arguments. The stub records nothing, so each call is one
            // independent round trip, and getLockedBy must be asked separately.
            ref.invoke(this, $method_checkout_41, null, 6153307880765361497L);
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

    /*
     * Loads a class by name, turning a missing class into NoClassDefFoundError.
     */

    /** Interface method */
    public void commit()
        throws ServiceException, RemoteException
    {
        try {
            // startTransaction, commit and rollback are separate round trips, and the stub does
            // not track which of them came last.
            ref.invoke(this, $method_commit_42, null, 8461082169793485964L);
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

    /** Interface method */
    public MetadataInterface copyTo(FolderInterface folder, String name)
        throws ServiceException, RemoteException
    {
        try {
            // Passes a target folder and a name, in that order, and returns the MetadataInterface
            // the server replies with.
            Object result =  ref.invoke(this, $method_copyTo_43, new Object[] {folder, name}, -8693026299199155888L);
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

    /** Interface method */
    public int countAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_countAssociatedObjects_44, new Object[] {association}, -8632884651968850056L);
            // The count arrives boxed and intValue unboxes it. A null reply would throw
            // NullPointerException here, which the RuntimeException catch passes on.
            return ((Integer) result).intValue();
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

    /** Interface method */
    public void delete()
        throws ServiceException, RemoteException
    {
        try {
            // Sends delete with no arguments. The stub changes no local state, so isDeleted has to
            // ask the remote side.
            ref.invoke(this, $method_delete_45, null, 5524676105212060426L);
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

    /** Interface method */
    public void deleteAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try {
            // Removes one named attribute; deleteAttributes sends a List of names in one call.
            ref.invoke(this, $method_deleteAttribute_46, new Object[] {attributeName}, -7430859456983296692L);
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

    /** Interface method */
    public void deleteAttributes(List attributeNames)
        throws ServiceException, RemoteException
    {
        try {
            // List form of deleteAttribute, one round trip for all names.
            ref.invoke(this, $method_deleteAttributes_47, new Object[] {attributeNames}, 5911159917882062437L);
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

    /** Interface method */
    public void deleteItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try {
            // Folder operation taking the item object; removeItem takes the same type through a
            // different field and hash.
            ref.invoke(this, $method_deleteItem_48, new Object[] {item}, -237655255180519283L);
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

    /** Interface method */
    public void deleteSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try {
            // Takes a subfolder name rather than a folder object, as removeSubfolder does.
            ref.invoke(this, $method_deleteSubfolder_49, new Object[] {name}, 6688590737044009946L);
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

    /** Interface method */
    public void destroy()
        throws RemoteException
    {
        try {
            // Only RemoteException is declared, so any other checked failure is wrapped by the
            // last catch.
            ref.invoke(this, $method_destroy_50, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public LifecycleInterface findParentLifecycle()
        throws ServiceException, RemoteException
    {
        try {
            // Returns the reply cast to LifecycleInterface. The three find methods after this one
            // differ only in their field, hash and result cast.
            Object result =  ref.invoke(this, $method_findParentLifecycle_51, null, 7437220525979490569L);
            return (LifecycleInterface) result;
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

    /** Interface method */
    public FolderInterface findParentObject()
        throws ServiceException, RemoteException
    {
        try {
            // Reply cast to FolderInterface, the same type getParent returns.
            Object result =  ref.invoke(this, $method_findParentObject_52, null, 3393133954005604187L);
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

    /** Interface method */
    public ProjectInterface findParentProject()
        throws ServiceException, RemoteException
    {
        try {
            // Returns a ProjectInterface, the type that modelHasValidInput, modelHasValidOutput
            // and validateModelForProject accept.
            Object result =  ref.invoke(this, $method_findParentProject_53, null, -5669489369252394491L);
            return (ProjectInterface) result;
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

    /** Interface method */
    public VersionInterface findParentVersion()
        throws ServiceException, RemoteException
    {
        try {
            // Reply cast to VersionInterface; a null reply passes through the cast as null.
            Object result =  ref.invoke(this, $method_findParentVersion_54, null, 365826195154797513L);
            return (VersionInterface) result;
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

    /** Interface method */
    public String generatePostCode()
        throws ServiceException, RemoteException
    {
        try {
            // Returns the generated text as a String. Nothing is cached, so each call asks the
            // server again.
            Object result =  ref.invoke(this, $method_generatePostCode_55, null, 1159071026722736862L);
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

    /** Interface method */
    public String generatePreCode()
        throws ServiceException, RemoteException
    {
        try {
            // Same shape as generatePostCode, with its own field and hash.
            Object result =  ref.invoke(this, $method_generatePreCode_56, null, -5286630120294998088L);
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

    /** Interface method */
    public ResultPackageInterface generateResultPackage()
        throws ServiceException, RemoteException
    {
        try {
            // Reply cast to ResultPackageInterface.
            Object result =  ref.invoke(this, $method_generateResultPackage_57, null, 80140551560539586L);
            return (ResultPackageInterface) result;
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

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable)
        throws ServiceException, RemoteException
    {
        try {
            // Single-table overload, suffix 58. The overloads below build arrays of two to four
            // elements, each of which must match its own field's parameter types.
            Object result =  ref.invoke(this, $method_generateScoreCode_58, new Object[] {inputTable}, -865134694765349354L);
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

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, PhysicalTableInterface outputTable)
        throws ServiceException, RemoteException
    {
        try {
            // Input and output tables go in that order. Both have the same type, so the stub
            // cannot detect them swapped.
            Object result =  ref.invoke(this, $method_generateScoreCode_59, new Object[] {inputTable, outputTable}, 363013169666995195L);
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

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, SASLibraryInterface outputLibrary)
        throws ServiceException, RemoteException
    {
        try {
            // The second argument is a library instead of a table. Java picks this overload at the
            // call site from the static type of that argument.
            Object result =  ref.invoke(this, $method_generateScoreCode_60, new Object[] {inputTable, outputLibrary}, -1147130695201568328L);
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

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, Map inputMap)
        throws ServiceException, RemoteException
    {
        try {
            // A table plus a Map, sent as a two-element array.
            Object result =  ref.invoke(this, $method_generateScoreCode_61, new Object[] {inputTable, inputMap}, -918789587032214528L);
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

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, Map inputMap, PhysicalTableInterface outputTable, Map outputMap)
        throws ServiceException, RemoteException
    {
        try {
            // Four-argument overload: table, map, table, map. The array holds them in exactly that
            // order for suffix 62.
            Object result =  ref.invoke(this, $method_generateScoreCode_62, new Object[] {inputTable, inputMap, outputTable, outputMap}, 6438989867950336599L);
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

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, Map inputMap, Map outputMap)
        throws ServiceException, RemoteException
    {
        try {
            // Three-argument overload with two Maps after the table. A null map is marshalled as
            // null, and its meaning is left to the remote side.
            Object result =  ref.invoke(this, $method_generateScoreCode_63, new Object[] {inputTable, inputMap, outputMap}, -6074129400584951369L);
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

    /** Interface method */
    public List getAccessControls()
        throws ServiceException, RemoteException
    {
        try {
            // Result cast to the raw List type; element types are not checked here.
            Object result =  ref.invoke(this, $method_getAccessControls_64, null, 2025869076689622458L);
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

    /** Interface method */
    public Map getAllPropertiesMap()
        throws ServiceException, RemoteException
    {
        try {
            // Resolved on MMMetadataInterface; the result is a raw Map.
            Object result =  ref.invoke(this, $method_getAllPropertiesMap_65, null, 8491287821672854026L);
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

    /** Interface method */
    public ContentInterface getAssessmentDataSummary()
        throws ServiceException, RemoteException
    {
        try {
            // One of the ClassificationModelInterface operations, along with getKSDataset,
            // getLiftDataset and getRocDataset; each returns ContentInterface.
            Object result =  ref.invoke(this, $method_getAssessmentDataSummary_66, null, 6885272456907959046L);
            return (ContentInterface) result;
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

    /** Interface method */
    public List getAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try {
            // Takes an association name; countAssociatedObjects takes the same kind of String and
            // returns an int.
            Object result =  ref.invoke(this, $method_getAssociatedObjects_67, new Object[] {association}, -8148529290345755162L);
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
     * Looks up attachment content by name. FileNotFoundException is declared, so it gets its own
     * catch ahead of the final one.
     */
    public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttachmentContent_68, new Object[] {name}, -1960948503673154861L);
            return ((ContentInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // Without this catch, the final clause would wrap a FileNotFoundException in
            // UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Reads one attribute by name; the cast yields null when the server replies null.
     */
    public String getAttribute(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttribute_69, new Object[] {name}, 2963675235010960570L);
            return ((String) result);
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
     * Returns the whole attribute map as a raw Map; setAttributes sends one back.
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttributes_70, null, 763275660637133954L);
            return ((Map) result);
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
     * Returns the reply cast to AuthorizationUtilInterface.
     */
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_71, null, -999185121169981046L);
            return ((AuthorizationUtilInterface) result);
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
     * Returns an InputStream for the named attachment; FileNotFoundException is rethrown with its
     * own type.
     */
    public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryAttachment_72, new Object[] {name}, -4434508598421637295L);
            return ((InputStream) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * final on the parameter only prevents reassignment inside the method; the value is marshalled
     * like any other String.
     */
    public InputStream getBinaryFile(final String fileName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryFile_73, new Object[] {fileName}, 827945639094940671L);
            return ((InputStream) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        try {
            // The int index is autoboxed to Integer. Other methods such as getItemSublist box with
            // new Integer, and both produce an Integer element.
            Object result = ref.invoke(this, $method_getChildAt_74, new Object[] {index}, -5303568000893013556L);
            return ((PublicObjectInterface) result);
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

    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildCount_75, null, -4047708983218406137L);
            // The count arrives as Integer and is unboxed with intValue; a null reply would throw
            // NullPointerException.
            return ((Integer) result).intValue();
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

    public List getChildren() throws ServiceException, RemoteException {
        try {
            // No-argument overload, using the suffix 76 field.
            Object result = ref.invoke(this, $method_getChildren_76, null, -959599642688700452L);
            return ((List) result);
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

    public List getChildren(String objName) throws ServiceException, RemoteException {
        try {
            // Overload taking a name String, using the suffix 77 field.
            Object result = ref.invoke(this, $method_getChildren_77, new Object[] {objName}, -7516628806672210400L);
            return ((List) result);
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
     * Only RemoteException is declared. The returned Comparator must itself be marshallable for
     * the reply to arrive.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getComparator_78, null, -2334929987352635315L);
            return ((Comparator) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            // Reply cast to PublicObjectContainerInterface.
            Object result = ref.invoke(this, $method_getContainer_79, null, 3548151657593238510L);
            return ((PublicObjectContainerInterface) result);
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
     * Named content lookup from MMFolderInterface; FileNotFoundException passes through its own
     * catch.
     */
    public ContentInterface getContent(final String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContent_80, new Object[] {name}, 2866950258644469729L);
            return ((ContentInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            // Date reply cast; setContentCreateDate sends one.
            Object result = ref.invoke(this, $method_getContentCreateDate_81, null, -6786159478504750201L);
            return ((Date) result);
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

    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            // Reply cast to ContentInfo.
            Object result = ref.invoke(this, $method_getContentInfo_82, null, 8273143324107921735L);
            return ((ContentInfo) result);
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

    public List getContentItems(boolean validReferences) throws ServiceException, RemoteException {
        try {
            // The boolean is boxed inline; true sends Boolean.TRUE as the only element.
            Object result = ref.invoke(this, $method_getContentItems_83, new Object[] {validReferences ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
            return ((List) result);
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

    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            // Date reply cast; setContentModifyDate sends one.
            Object result = ref.invoke(this, $method_getContentModifyDate_84, null, -2539239537873965391L);
            return ((Date) result);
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

    public String getCopyFrom() throws ServiceException, RemoteException {
        try {
            // Returns a String, while setCopyFrom sends an AnalyticalModelInterface, so the getter
            // and setter differ in type.
            Object result = ref.invoke(this, $method_getCopyFrom_85, null, -7362876929429826229L);
            return ((String) result);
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

    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            // Date reply cast.
            Object result = ref.invoke(this, $method_getCreateDate_86, null, 8951706297049082161L);
            return ((Date) result);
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

    public String getDefaultPerformanceTable(boolean flag) throws ServiceException, RemoteException {
        try {
            // The five getDefault…Table methods share one shape: a boolean boxed into a
            // one-element array and a String reply. Only the field and the hash differ.
            Object result = ref.invoke(this, $method_getDefaultPerformanceTable_87, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, 6975475425026811934L);
            return ((String) result);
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

    public String getDefaultScoringTaskInputTable(boolean flag) throws ServiceException, RemoteException {
        try {
            // Same shape as getDefaultPerformanceTable.
            Object result = ref.invoke(this, $method_getDefaultScoringTaskInputTable_88, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, -4763147833257306257L);
            return ((String) result);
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

    public String getDefaultScoringTaskOutputTable(boolean flag) throws ServiceException, RemoteException {
        try {
            // Same shape as getDefaultPerformanceTable.
            Object result = ref.invoke(this, $method_getDefaultScoringTaskOutputTable_89, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, -5941773803811146752L);
            return ((String) result);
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

    public String getDefaultTestTable(boolean flag) throws ServiceException, RemoteException {
        try {
            // Same shape as getDefaultPerformanceTable.
            Object result = ref.invoke(this, $method_getDefaultTestTable_90, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, 8211752555124919417L);
            return ((String) result);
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

    public String getDefaultTrainTable(boolean flag) throws ServiceException, RemoteException {
        try {
            // Same shape as getDefaultPerformanceTable.
            Object result = ref.invoke(this, $method_getDefaultTrainTable_91, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, 7717956896189041993L);
            return ((String) result);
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
     * Declares only RemoteException, so the chain has no ServiceException catch; setDescription
     * has the same throws clause.
     */
    public String getDescription() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_92, null, 6422245352532609268L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getDocuments() throws ServiceException, RemoteException {
        try {
            // List reply cast.
            Object result = ref.invoke(this, $method_getDocuments_93, null, 9220837545405194418L);
            return ((List) result);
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
     * IllegalStateException is declared but unchecked, so the RuntimeException catch already
     * rethrows it unchanged.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_94, null, -4451258846044427579L);
            return ((String) result);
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

    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            // String reply cast.
            Object result = ref.invoke(this, $method_getEntityURL_95, null, -7922427105319074282L);
            return ((String) result);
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

    public Date getExpirationDate() throws ServiceException, RemoteException {
        try {
            // Date reply cast.
            Object result = ref.invoke(this, $method_getExpirationDate_96, null, -3923721967570229055L);
            return ((Date) result);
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

    public List getExtensions() throws ServiceException, RemoteException {
        try {
            // List reply cast; setExtensions sends a List.
            Object result = ref.invoke(this, $method_getExtensions_97, null, -6484744825045916060L);
            return ((List) result);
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

    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            // Reply cast to FolderTemplate from the model manager template package.
            Object result = ref.invoke(this, $method_getFolderTemplate_98, null, 6119382647453025159L);
            return ((FolderTemplate) result);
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

    public String getFolderType() throws ServiceException, RemoteException {
        try {
            // String reply; setFolderType sends one.
            Object result = ref.invoke(this, $method_getFolderType_99, null, 82485119353721794L);
            return ((String) result);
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
     * Only RemoteException is declared; setGUID is the writer.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_100, null, 3260985488095191836L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            // Resolved on MMMetadataInterface, like setGeneralProperties.
            Object result = ref.invoke(this, $method_getGeneralProperties_101, null, -7399677858684942998L);
            return ((Map) result);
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

    public List getGroups() throws ServiceException, RemoteException {
        try {
            // List reply; setGroups sends a List.
            Object result = ref.invoke(this, $method_getGroups_102, null, -563451600141922064L);
            return ((List) result);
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

    public List getHistory() throws ServiceException, RemoteException {
        try {
            // List form; getHistoryAsString is the String-returning sibling.
            Object result = ref.invoke(this, $method_getHistory_103, null, -4171200044995156183L);
            return ((List) result);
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

    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            // String form of getHistory.
            Object result = ref.invoke(this, $method_getHistoryAsString_104, null, 6644789292711526358L);
            return ((String) result);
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

    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            // String reply from the PublicObjectInterface operation.
            Object result = ref.invoke(this, $method_getIdentifier_105, null, -8978735495292764410L);
            return ((String) result);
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



    public List getIdentities()
            throws ServiceException, RemoteException {
        try {
            // this.ref and ref name the same inherited field, so the qualified form used from here
            // on behaves identically.
            Object result = this.ref.invoke(this, $method_getIdentities_106, null, 3284329200960785564L);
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

    public List getImplementors()
            throws ServiceException, RemoteException {
        try {
            // List reply cast.
            Object result = this.ref.invoke(this, $method_getImplementors_107, null, -1342738320897971246L);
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
     * Only RemoteException is declared, while setIndicatorDefined also declares ServiceException.
     */
    public String getIndicatorDefined()
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIndicatorDefined_108, null, 8773190400344571600L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItem(String name)
            throws ServiceException, RemoteException {
        try {
            // Lookup by name, reply cast to MetadataInterface.
            Object result = this.ref.invoke(this, $method_getItem_109, new Object[]{name}, 4163538316302492373L);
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

    public MetadataInterface getItemByClass(String name, Class itemClass)
            throws ServiceException, RemoteException {
        try {
            // A Class object travels as an argument; the receiving JVM must be able to load that
            // class to resolve it.
            Object result = this.ref.invoke(this, $method_getItemByClass_110, new Object[]{name, itemClass}, 1826641818706392452L);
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

    public MetadataInterface getItemByType(String name, String type)
            throws ServiceException, RemoteException {
        try {
            // Name then type String, both positional.
            Object result = this.ref.invoke(this, $method_getItemByType_111, new Object[]{name, type}, -3051022734743352874L);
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

    public List getItemSublist(int fromIndex, int toIndex)
            throws ServiceException, RemoteException {
        try {
            // Both indexes are boxed with new Integer; for example, fromIndex 0 and toIndex 10
            // send {Integer 0, Integer 10}. Ranges are not checked here.
            Object result = this.ref.invoke(this, $method_getItemSublist_112, new Object[]{new Integer(fromIndex), new Integer(toIndex)}, -7077934152128504106L);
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

    public List getItemSublist(int fromIndex, int toIndex, String filter)
            throws ServiceException, RemoteException {
        try {
            // Adds a String filter as the third element after the two boxed indexes.
            Object result = this.ref.invoke(this, $method_getItemSublist_113, new Object[]{new Integer(fromIndex), new Integer(toIndex), filter}, 2883209696978963991L);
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

    public List getItems()
            throws ServiceException, RemoteException {
        try {
            // Returns all items as a raw List.
            Object result = this.ref.invoke(this, $method_getItems_114, null, -5479756850677035350L);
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

    public List getItemsByClass(Class itemClass)
            throws ServiceException, RemoteException {
        try {
            // Sends a Class object; the receiving JVM must be able to load it.
            Object result = this.ref.invoke(this, $method_getItemsByClass_115, new Object[]{itemClass}, -8715157264329806954L);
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

    public List getItemsByType(String type)
            throws ServiceException, RemoteException {
        try {
            // Sends a type String and returns a List.
            Object result = this.ref.invoke(this, $method_getItemsByType_116, new Object[]{type}, 6864106479745156699L);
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

    public ContentInterface getKSDataset()
            throws ServiceException, RemoteException {
        try {
            // ClassificationModelInterface operation returning ContentInterface.
            Object result = this.ref.invoke(this, $method_getKSDataset_117, null, 5652523177074071091L);
            return (ContentInterface) result;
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
     * Only RemoteException is declared.
     */
    public List getKeywords()
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getKeywords_118, null, -232382517811083357L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLibRef()
            throws ServiceException, RemoteException {
        try {
            // String reply cast.
            Object result = this.ref.invoke(this, $method_getLibRef_119, null, 3449589805752783367L);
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

    public ContentInterface getLiftDataset()
            throws ServiceException, RemoteException {
        try {
            // ClassificationModelInterface operation returning ContentInterface.
            Object result = this.ref.invoke(this, $method_getLiftDataset_120, null, 2659784340336862664L);
            return (ContentInterface) result;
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

    public String getLockedBy()
            throws ServiceException, RemoteException {
        try {
            // String reply cast.
            Object result = this.ref.invoke(this, $method_getLockedBy_121, null, 5286113507560349541L);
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

    public String getMMAttribute(String attributeName)
            throws ServiceException, RemoteException {
        try {
            // Reads one named value; setMMAttribute is the writer.
            Object result = this.ref.invoke(this, $method_getMMAttribute_122, new Object[]{attributeName}, 8535787158898804190L);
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

    public Map getMMAttributes()
            throws ServiceException, RemoteException {
        try {
            // Map reply; setMMAttributes sends one.
            Object result = this.ref.invoke(this, $method_getMMAttributes_123, null, 8995795646770976036L);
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

    public String getMMPath()
            throws ServiceException, RemoteException {
        try {
            // No-argument overload, suffix 124, declaring ServiceException.
            Object result = this.ref.invoke(this, $method_getMMPath_124, null, 7160793460500681065L);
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
     * Unlike the no-argument overload, this one declares only RemoteException.
     */
    public String getMMPath(String base)
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMPath_125, new Object[]{base}, 2975879766245060420L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes()
            throws ServiceException, RemoteException {
        try {
            // Map reply; setMMUserAttributes sends one.
            Object result = this.ref.invoke(this, $method_getMMUserAttributes_126, null, 7167995970191445370L);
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

    public String getModelAlgorithm()
            throws ServiceException, RemoteException {
        try {
            // String reply; setModelAlgorithm is the writer.
            Object result = this.ref.invoke(this, $method_getModelAlgorithm_127, null, -823008012224967346L);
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

    public ContentInterface getModelDocument(String documentName)
            throws ServiceException, RemoteException {
        try {
            // Lookup by document name, ContentInterface reply.
            Object result = this.ref.invoke(this, $method_getModelDocument_128, new Object[]{documentName}, -3178513794015771472L);
            return (ContentInterface) result;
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

    public String getModelFunction()
            throws ServiceException, RemoteException {
        try {
            // String reply; setModelFunction is the writer.
            Object result = this.ref.invoke(this, $method_getModelFunction_129, null, -1769092503041683747L);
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

    public Variable[] getModelInput()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelInput_130, null, 5872510977844201076L);
            // The reply is cast to Variable[]. Its runtime type must be exactly that array type; a
            // plain Object[] would fail with ClassCastException.
            return (Variable[]) result;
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

    public ContentInterface getModelInputAsStream()
            throws ServiceException, RemoteException {
        try {
            // Returns ContentInterface rather than a raw stream.
            Object result = this.ref.invoke(this, $method_getModelInputAsStream_131, null, -6710061827015141304L);
            return (ContentInterface) result;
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

    public String getModelLabel()
            throws ServiceException, RemoteException {
        try {
            // String reply cast.
            Object result = this.ref.invoke(this, $method_getModelLabel_132, null, -3274188449698550854L);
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

    public Variable[] getModelOutput()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelOutput_133, null, -4056775558926285443L);
            // Cast to Variable[], as in getModelInput.
            return (Variable[]) result;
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

    public ContentInterface getModelOutputAsStream()
            throws ServiceException, RemoteException {
        try {
            // Returns ContentInterface.
            Object result = this.ref.invoke(this, $method_getModelOutputAsStream_134, null, 7783446306815510533L);
            return (ContentInterface) result;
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

    public ContentInterface getModelPostCodeAsStream()
            throws ServiceException, RemoteException {
        try {
            // Returns ContentInterface.
            Object result = this.ref.invoke(this, $method_getModelPostCodeAsStream_135, null, -7147865230098065376L);
            return (ContentInterface) result;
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

    public Map getModelProjectVarMap()
            throws ServiceException, RemoteException {
        try {
            // Map reply; setModelProjectVarMap sends one.
            Object result = this.ref.invoke(this, $method_getModelProjectVarMap_136, null, -6197808757791968332L);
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

    public Variable[] getModelTarget()
            throws ServiceException, RemoteException {
        try {
            // Cast to Variable[], as in getModelInput.
            Object result = this.ref.invoke(this, $method_getModelTarget_137, null, -5480018002530428221L);
            return (Variable[]) result;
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

    public ContentInterface getModelTargetAsStream()
            throws ServiceException, RemoteException {
        try {
            // Returns ContentInterface.
            Object result = this.ref.invoke(this, $method_getModelTargetAsStream_138, null, 2079298310300108234L);
            return (ContentInterface) result;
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

    public String getModelTemplateName()
            throws ServiceException, RemoteException {
        try {
            // String reply cast.
            Object result = this.ref.invoke(this, $method_getModelTemplateName_139, null, 1407803963507238139L);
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

    public String getModelTool()
            throws ServiceException, RemoteException {
        try {
            // String reply; setModelTool is the writer.
            Object result = this.ref.invoke(this, $method_getModelTool_140, null, 4430262513379038140L);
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

    public String getModelTypeDisplayName()
            throws ServiceException, RemoteException {
        try {
            // String reply cast.
            Object result = this.ref.invoke(this, $method_getModelTypeDisplayName_141, null, -632906224797770008L);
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

    public String getModeler()
            throws ServiceException, RemoteException {
        try {
            // String reply cast.
            Object result = this.ref.invoke(this, $method_getModeler_142, null, 4420399015583848720L);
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

    public Date getModifyDate()
            throws ServiceException, RemoteException {
        try {
            // Date reply cast.
            Object result = this.ref.invoke(this, $method_getModifyDate_143, null, -6340275859991883193L);
            return (Date) result;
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
     * Only RemoteException is declared; setName has the same throws clause.
     */
    public String getName()
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getName_144, null, 6317137956467216454L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNote()
            throws ServiceException, RemoteException {
        try {
            // Note entries as a raw List.
            Object result = this.ref.invoke(this, $method_getNote_145, null, 5211786214878768372L);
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



  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      // String form of getNote.
      Object result = this.ref.invoke(this, $method_getNoteAsString_146, null, -2232222822509168669L);
      return (String)result;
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

  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      // List reply; setObjectProperties sends one.
      Object result = this.ref.invoke(this, $method_getObjectProperties_147, null, 3790727268128200946L);
      return (List)result;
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

  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try
    {
      // Reply cast to java.net.URI.
      Object result = this.ref.invoke(this, $method_getObjectURI_148, null, -3389451203774971578L);
      return (URI)result;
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

  public String getOwner()
    throws RemoteException
  {
    try
    {
      // Only RemoteException is declared, while setOwner also declares ServiceException.
      Object result = this.ref.invoke(this, $method_getOwner_149, null, 6336215406482676905L);
      return (String)result;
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

  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      // Reply cast to FolderInterface.
      Object result = this.ref.invoke(this, $method_getParent_150, null, -2900055588143422843L);
      return (FolderInterface)result;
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

  public String getParentPath(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends one String and returns a String path.
      Object result = this.ref.invoke(this, $method_getParentPath_151, new Object[] { paramString }, 7561765735949755548L);
      return (String)result;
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

  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      // List reply cast.
      Object result = this.ref.invoke(this, $method_getParents_152, null, -571488120429575443L);
      return (List)result;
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

  public String getPath()
    throws RemoteException
  {
    try
    {
      // FolderInterface overload with only RemoteException declared.
      Object result = this.ref.invoke(this, $method_getPath_153, null, -5251162632552855607L);
      return (String)result;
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

  public String getPath(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // MetadataInterface overload taking a String, declaring ServiceException as well.
      Object result = this.ref.invoke(this, $method_getPath_154, new Object[] { paramString }, -7796083542636641799L);
      return (String)result;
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

  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      // IllegalStateException is declared but unchecked, so the RuntimeException catch handles it.
      Object result = this.ref.invoke(this, $method_getPathUrl_155, null, -5852690016123371910L);
      return (PathUrl)result;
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

  public List getPaths(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends one String and returns a List.
      Object result = this.ref.invoke(this, $method_getPaths_156, new Object[] { paramString }, 4691299650759510396L);
      return (List)result;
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

  public PermissionInterface getPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // Identity then permission, positional; setPermission takes the same pair.
      Object result = this.ref.invoke(this, $method_getPermission_157, new Object[] { paramIdentityInterface, paramPermissionInterface }, -3552837499407280324L);
      return (PermissionInterface)result;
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

  public List getPermissions(IdentityInterface paramIdentityInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // Identity-only overload, suffix 158.
      Object result = this.ref.invoke(this, $method_getPermissions_158, new Object[] { paramIdentityInterface }, -1111078348527248939L);
      return (List)result;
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

  public List getPermissions(IdentityInterface paramIdentityInterface, String[] paramArrayOfString)
    throws ServiceException, RemoteException
  {
    try
    {
      // Suffix 159: the identity plus a String array sent as one element.
      Object result = this.ref.invoke(this, $method_getPermissions_159, new Object[] { paramIdentityInterface, paramArrayOfString }, 2644692351012011472L);
      return (List)result;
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

  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      // List reply cast.
      Object result = this.ref.invoke(this, $method_getPreviousVersionNames_160, null, 7204703858847556635L);
      return (List)result;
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

  public PropertyGroupInterface getPrimaryPropertyGroup()
    throws ServiceException, RemoteException
  {
    try
    {
      // Reply cast to PropertyGroupInterface; setPrimaryPropertyGroup sends one.
      Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_161, null, 2631389917080472673L);
      return (PropertyGroupInterface)result;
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

  public ProcessorInterface getProcessorInterface(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // Lookup by String key; addProcessorInterface registers under the same kind of key.
      Object result = this.ref.invoke(this, $method_getProcessorInterface_162, new Object[] { paramString }, -7455685152787409860L);
      return (ProcessorInterface)result;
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

  public BaseOMRPromptInterface getPrompt()
    throws ServiceException, RemoteException
  {
    try
    {
      // Reply cast to BaseOMRPromptInterface.
      Object result = this.ref.invoke(this, $method_getPrompt_163, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)result;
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

  public List getPrompts()
    throws ServiceException, RemoteException
  {
    try
    {
      // List form; setPrompts sends a List.
      Object result = this.ref.invoke(this, $method_getPrompts_164, null, -1197915598759181214L);
      return (List)result;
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
   * The throws clause lists RemoteException before ServiceException. The catch order, not the
   * throws order, decides handling, and it matches the other methods.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getProperties_165, null, -1106738996309419255L);
      return (Map)result;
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

  public PropertyBagInterface getPropertyBag()
    throws ServiceException, RemoteException
  {
    try
    {
      // Reply cast to PropertyBagInterface; updateFromBag sends one.
      Object result = this.ref.invoke(this, $method_getPropertyBag_166, null, -8497447935041176273L);
      return (PropertyBagInterface)result;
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

  public List getPropertySets()
    throws ServiceException, RemoteException
  {
    try
    {
      // List reply cast.
      Object result = this.ref.invoke(this, $method_getPropertySets_167, null, -8924469251878218100L);
      return (List)result;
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
   * Only RemoteException is declared.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPropertyTemplateName_168, null, -362215203901184215L);
      return (String)result;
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

  public Date getPublishedDate()
    throws ServiceException, RemoteException
  {
    try
    {
      // Date reply; setPublishedDate sends one.
      Object result = this.ref.invoke(this, $method_getPublishedDate_169, null, 1005326632443990464L);
      return (Date)result;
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

  public String getReadableUrl()
    throws ServiceException, RemoteException
  {
    try
    {
      // String reply cast.
      Object result = this.ref.invoke(this, $method_getReadableUrl_170, null, -8380096090967485018L);
      return (String)result;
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

  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      // List reply; setRemarksList sends one.
      Object result = this.ref.invoke(this, $method_getRemarksList_171, null, -2226885436011130726L);
      return (List)result;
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
   * Only RemoteException is declared.
   */
  public String getReposId()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getReposId_172, null, -6821354962582609225L);
      return (String)result;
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

  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      // String reply cast.
      Object result = this.ref.invoke(this, $method_getReposKey_173, null, -129831054376263649L);
      return (String)result;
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
   * Only RemoteException is declared; setRepository is the writer.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepository_174, null, -111660984176700213L);
      return (RepositoryInterface)result;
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

  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepositoryEntity_175, null, 7600504658432399519L);
      // The reply is returned as a plain Object with no cast, so the caller decides its type.
      return result;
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
   * Only RemoteException is declared.
   */
  public String getRepositoryName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepositoryName_176, null, -3871187540895422399L);
      return (String)result;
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

  public ResourceInterface getResourceFolder()
    throws ServiceException, RemoteException
  {
    try
    {
      // Reply cast to ResourceInterface.
      Object result = this.ref.invoke(this, $method_getResourceFolder_177, null, -1093216812260779546L);
      return (ResourceInterface)result;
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

  public List getResponsibleParties()
    throws ServiceException, RemoteException
  {
    try
    {
      // List reply cast.
      Object result = this.ref.invoke(this, $method_getResponsibleParties_178, null, -2103850685834747036L);
      return (List)result;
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

  public ContentInterface getRocDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      // ClassificationModelInterface operation returning ContentInterface.
      Object result = this.ref.invoke(this, $method_getRocDataset_179, null, -5491797825972397571L);
      return (ContentInterface)result;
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

  public MMContentInterface getScoreCode()
    throws ServiceException, RemoteException
  {
    try
    {
      // Reply cast to MMContentInterface rather than ContentInterface.
      Object result = this.ref.invoke(this, $method_getScoreCode_180, null, 7973309541448555528L);
      return (MMContentInterface)result;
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

  public String getScoreCodeType()
    throws ServiceException, RemoteException
  {
    try
    {
      // String reply cast.
      Object result = this.ref.invoke(this, $method_getScoreCodeType_181, null, 144727739726982940L);
      return (String)result;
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

  public List getScoringTaskInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      // List reply cast.
      Object result = this.ref.invoke(this, $method_getScoringTaskInfo_182, null, -3514951048467773580L);
      return (List)result;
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

  public String getSourceCodeAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      // String reply cast.
      Object result = this.ref.invoke(this, $method_getSourceCodeAsString_183, null, -3197128203461736306L);
      return (String)result;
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
   * getMethod matches this exact spelling, so the name here, in the field lookup and in
   * PredictionModelInterface must stay identical.
   */
  public ContentInterface getStatbilityDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getStatbilityDataset_184, null, -1542825606362091367L);
      return (ContentInterface)result;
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



    public ContentInterface getStatbilityDeviationDataset()
      throws ServiceException, RemoteException {
        try {
            // Same spelling rule as getStatbilityDataset; the reply is cast to ContentInterface.
            Object ret = ref.invoke(this, $method_getStatbilityDeviationDataset_185, null,
                                    7314870586361215153L);
                    return (ContentInterface) ret;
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
            Object ret = ref.invoke(this, $method_getState_186, null,
                                    905183520575560769L);
                    // The return conversion unboxes the Integer reply. A null reply would throw
                    // NullPointerException, which the RuntimeException catch passes on.
                    return (Integer) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public  FolderInterface getSubfolder(String name)
      throws  ServiceException, RemoteException {
        try {
            // Lookup by name, reply cast to FolderInterface.
            Object ret = ref.invoke(this, $method_getSubfolder_187, new Object[] {name},
                                    311806701885225692L);
                    return (FolderInterface) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch ( ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public List getSubfolders()
      throws ServiceException, RemoteException {
        try {
            // FolderInterface overload, suffix 188.
            Object ret = ref.invoke(this, $method_getSubfolders_188, null,
                                    -137746283044323391L);
                    return (List) ret;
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

    public List getSubfolders(boolean isRecursive)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getSubfolders_189,
                                    new Object[] {(isRecursive ? Boolean.TRUE : Boolean.FALSE)},
                                    -4451292950316998623L);
                    return (List) ret;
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

    public Variable[] getTarget()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTarget_190, null,
                                    -5811322487869128460L);
                    // Cast to Variable[].
                    return (Variable[]) ret;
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
     * Returns a Reader. Two IOException subclasses are declared, and each has its own catch, so
     * neither gets wrapped.
     */
    public Reader getTextAttachment(String name)
      throws ServiceException, FileNotFoundException,
             UnsupportedEncodingException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTextAttachment_191, new Object[] {name},
                                    7208091939597851572L);
                    return (Reader) ret;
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
     * Same exception handling as getTextAttachment.
     */
    public Reader getTextFile(String fileHandle)
      throws ServiceException, FileNotFoundException,
             UnsupportedEncodingException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTextFile_192, new Object[] {fileHandle},
                                    7376027017139659472L);
                    return (Reader) ret;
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

    public int getTotalNumberOfItems()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTotalNumberOfItems_193, null,
                                    -7302201203350212350L);
                    // Integer reply unboxed on return.
                    return (Integer) ret;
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
     * Only RemoteException is declared; the Integer reply is unboxed on return.
     */
    public int getTrackingId()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTrackingId_194, null,
                                    -525969323502907592L);
                    return (Integer) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Only RemoteException is declared.
     */
    public String getType()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getType_195, null,
                                    6339767745089472097L);
                    return (String) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public TypeDescriptorInterface getTypeDescriptor()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getTypeDescriptor_196, null,
                                    -976193137741915495L);
                    // Reply cast to TypeDescriptorInterface.
                    return (TypeDescriptorInterface) ret;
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
     * Only RemoteException is declared; reply cast to UsageVersion.
     */
    public UsageVersion getUsageVersion()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getUsageVersion_197, null,
                                    2479627007455517193L);
                    return (UsageVersion) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public List getUsedByPrototypes()
      throws ServiceException, RemoteException {
        try {
            // List reply cast.
            Object ret = ref.invoke(this, $method_getUsedByPrototypes_198, null,
                                    -871703469105856936L);
                    return (List) ret;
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

    public ContentInterface getUserDocument(String name)
      throws ServiceException, RemoteException {
        try {
            // Lookup by name, ContentInterface reply.
            Object ret = ref.invoke(this, $method_getUserDocument_199, new Object[] {name},
                                    8708045658166172302L);
                    return (ContentInterface) ret;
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

    public Map getUserProperties()
      throws ServiceException, RemoteException {
        try {
            // Map reply; setUserProperties sends one.
            Object ret = ref.invoke(this, $method_getUserProperties_200, null,
                                    -3820836364472106488L);
                    return (Map) ret;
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

    public MetadataInterface getUsingPrototype()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getUsingPrototype_201, null,
                                    5007665736335369826L);
                    // Reply cast to MetadataInterface; setUsingPrototype sends one.
                    return (MetadataInterface) ret;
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

    public MetadataInterface getVersion(String version)
      throws ServiceException, RemoteException {
        try {
            // Sends a version String and returns a MetadataInterface.
            Object ret = ref.invoke(this, $method_getVersion_202, new Object[] {version},
                                    -7387317183264214761L);
                    return (MetadataInterface) ret;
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

    public boolean hasDuplicate(String desiredName, String extension)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_hasDuplicate_203, new Object[] {desiredName, extension},
                                    -2389882877093995115L);
                    // The Boolean reply is unboxed with booleanValue; a null reply would throw
                    // NullPointerException.
                    return ((Boolean) ret).booleanValue();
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

    public boolean hasDuplicateSubfolder(String item)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_hasDuplicateSubfolder_204, new Object[] {item},
                                    -5634004295841982079L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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

    public void insertChild(PublicObjectInterface po, int index)
      throws ServiceException, RemoteException {
        try {
            // The object and its boxed index go in that order; for index 3 the array is {po,
            // Integer 3}.
            ref.invoke(this, $method_insertChild_205, new Object[] {po, new Integer(index)},
                       -1596181210257402746L);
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

    public boolean isAuthorized(String what)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isAuthorized_206, new Object[] {what},
                                    -7458754144697034750L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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

    public boolean isChallenger()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isChallenger_207, null,
                                    8816455020977366726L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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

    public boolean isChampion()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isChampion_208, null,
                                    16720221959079269L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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
     * Only RemoteException is declared.
     */
    public boolean isCompatible()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isCompatible_209, null,
                                    4396838762240044315L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public boolean isComplete()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isComplete_210, null,
                                    -1556684322884218357L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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
     * Only RemoteException is declared.
     */
    public boolean isDeleted()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isDeleted_211, null,
                                    8099807911319441201L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Only RemoteException is declared.
     */
    public boolean isDestroyed()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isDestroyed_212, null,
                                    -1148092397092838689L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public boolean isEmpty()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isEmpty_213, null,
                                    9136275027625107786L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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

    public boolean isItemNameUnique(MetadataInterface mdi)
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isItemNameUnique_214, new Object[] {mdi},
                                    -3120174108419834345L);
                    // Sends a metadata object and returns a Boolean.
                    return ((Boolean) ret).booleanValue();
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

    public boolean isLoggingEnabled(int severity, String category)
      throws RemoteException {
        try {
            // Severity is boxed with new Integer and sent first, then the category.
            Object ret = ref.invoke(this, $method_isLoggingEnabled_215, new Object[] {new Integer(severity), category},
                                    2969419144513885340L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public boolean isObjectAlive()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isObjectAlive_216, null,
                                    8154455009868232890L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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

    public boolean isPublished()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isPublished_217, null,
                                    7687117702155801302L);
                    // Boolean reply unboxed.
                    return ((Boolean) ret).booleanValue();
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
     * Only RemoteException is declared.
     */
    public boolean isReadCompatible()
      throws RemoteException {
        try {
            Object ret = ref.invoke(this, $method_isReadCompatible_218, null,
                                    -5239268838906397000L);
                    return ((Boolean) ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public void logMessage(int severity, String message, String category, Throwable error)
      throws RemoteException {
        try {
            // The Throwable travels as an argument, so anything in it that cannot be serialized
            // makes marshalling fail with a RemoteException.
            ref.invoke(this, $method_logMessage_219, new Object[] {new Integer(severity), message, category, error},
                       906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public  FolderInterface makeSubfolder(String desiredName)
      throws  ServiceException, RemoteException {
        try {
            // Name-only overload, suffix 220.
            Object ret = ref.invoke(this, $method_makeSubfolder_220, new Object[] {desiredName},
                                    -1592719522784438389L);
                    return (FolderInterface) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch ( ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public  FolderInterface makeSubfolder(String desiredName, String description)
      throws  ServiceException, RemoteException {
        try {
            // Name and description overload, suffix 221.
            Object ret = ref.invoke(this, $method_makeSubfolder_221, new Object[] {desiredName, description},
                                    9205646082851431090L);
                    return (FolderInterface) ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch ( ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    public Map mapModelVarToProjectVar()
      throws ServiceException, RemoteException {
        try {
            Object ret = ref.invoke(this, $method_mapModelVarToProjectVar_222, null,
                                    6800026891525885894L);
                    // Map reply cast.
                    return (Map) ret;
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



public java.lang.String mapNameToFilesystem(int mode,java.lang.String name,java.lang.String extra) throws java.lang.IllegalArgumentException, RemoteException {
try {
	// mode is boxed with new Integer and sent first, then name and extra. Only RemoteException is
	// checked here.
	Object $result = ref.invoke(this, $method_mapNameToFilesystem_223, new java.lang.Object[] {new java.lang.Integer(mode), name, extra}, -2603739859729675193L);
	return ((java.lang.String) $result);
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public java.lang.String mapUrlToFilesystem(int mode,java.lang.String url,java.lang.String extra) throws com.ralnoro.services.ServiceException, java.lang.IllegalArgumentException, RemoteException {
try {
	// Same argument layout as mapNameToFilesystem, but ServiceException is also declared and
	// caught.
	Object $result = ref.invoke(this, $method_mapUrlToFilesystem_224, new java.lang.Object[] {new java.lang.Integer(mode), url, extra}, 6144668774629123352L);
	return ((java.lang.String) $result);
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public boolean modelHasValidInput(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface project) throws com.ralnoro.analytics.modelmanager.core.InformationException, com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_modelHasValidInput_225, new java.lang.Object[] {project}, -1748630082606849767L);
	// Boolean reply unboxed with booleanValue.
	return ((java.lang.Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public boolean modelHasValidOutput(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface project) throws com.ralnoro.analytics.modelmanager.core.InformationException, com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_modelHasValidOutput_226, new java.lang.Object[] {project}, 8651113894612504808L);
	// Same shape as modelHasValidInput.
	return ((java.lang.Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public boolean moveMembersOnOverflow() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_moveMembersOnOverflow_227, null, -3017997695512880933L);
	// Boolean reply unboxed.
	return ((java.lang.Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void moveTo(com.ralnoro.services.information.metadata.FolderInterface folder) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends the target folder; the stub keeps no record of the move.
	ref.invoke(this, $method_moveTo_228, new java.lang.Object[] {folder}, 7580459055171175779L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public com.ralnoro.services.information.publicobject.PublicObjectInterface newChild(java.lang.String name,java.lang.String type) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Name then type String, with the reply cast to PublicObjectInterface.
	Object $result = ref.invoke(this, $method_newChild_229, new java.lang.Object[] {name, type}, -8642708394687445570L);
	return ((com.ralnoro.services.information.publicobject.PublicObjectInterface) $result);
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public java.lang.Object newServiceObject() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_newServiceObject_230, null, -1437652691020425890L);
	// The reply is returned as a plain Object without a cast.
	return ($result);
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void refresh() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Zero-argument call; no local state is refreshed, since the stub holds none.
	ref.invoke(this, $method_refresh_231, null, -1839555486148286050L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void refreshModelMeta() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Zero-argument call with its own hash.
	ref.invoke(this, $method_refreshModelMeta_232, null, -3857884837210301388L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addAccessControl.
	ref.invoke(this, $method_removeAccessControl_233, new java.lang.Object[] {entry}, -1862049023385373997L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface association) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addAssociation.
	ref.invoke(this, $method_removeAssociation_234, new java.lang.Object[] {association}, -8758338492709473604L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeChild(com.ralnoro.services.information.publicobject.PublicObjectInterface child) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addChild.
	ref.invoke(this, $method_removeChild_235, new java.lang.Object[] {child}, -8864067691836523255L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addDocument.
	ref.invoke(this, $method_removeDocument_236, new java.lang.Object[] {document}, -626157738803042824L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeExtension(java.lang.String extension) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends one extension name String.
	ref.invoke(this, $method_removeExtension_237, new java.lang.Object[] {extension}, -2243322018182452874L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeGroup(com.ralnoro.services.information.metadata.GroupInterface group) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addGroup.
	ref.invoke(this, $method_removeGroup_238, new java.lang.Object[] {group}, -3683212088916611931L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface implementor) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addImplementor.
	ref.invoke(this, $method_removeImplementor_239, new java.lang.Object[] {implementor}, -4242807329324674108L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Shares its parameter type with deleteItem but uses a different field and hash.
	ref.invoke(this, $method_removeItem_240, new java.lang.Object[] {item}, 6453807741325920756L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

/**
 * Only RemoteException is declared, unlike addKeyword.
 */
public void removeKeyword(java.lang.String keyword) throws RemoteException {
try {
	ref.invoke(this, $method_removeKeyword_241, new java.lang.Object[] {keyword}, -2945422562335956220L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface property) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of the object overload of addObjectProperty.
	ref.invoke(this, $method_removeObjectProperty_242, new java.lang.Object[] {property}, 8562020026125038827L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removePermissions(java.util.List identities,java.util.List permissions) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Identities then permissions, in the same two-List shape as addPermissions.
	ref.invoke(this, $method_removePermissions_243, new java.lang.Object[] {identities, permissions}, -1430451686368349931L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface prompt) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addPrompt.
	ref.invoke(this, $method_removePrompt_244, new java.lang.Object[] {prompt}, 4878571439251676625L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface propertySet) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addPropertySet.
	ref.invoke(this, $method_removePropertySet_245, new java.lang.Object[] {propertySet}, -1762761268643204279L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility responsibility) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addResponsibleParty.
	ref.invoke(this, $method_removeResponsibleParty_246, new java.lang.Object[] {responsibility}, 4830765569045425021L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeSubfolder(java.lang.String subfolderName) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends a subfolder name String.
	ref.invoke(this, $method_removeSubfolder_247, new java.lang.Object[] {subfolderName}, -740700155480035133L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface prototype) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Mirror of addUsedByPrototype.
	ref.invoke(this, $method_removeUsedByPrototype_248, new java.lang.Object[] {prototype}, -4720865520760467769L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeUserAttribute(java.lang.String attributeName) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends one attribute name String.
	ref.invoke(this, $method_removeUserAttribute_249, new java.lang.Object[] {attributeName}, 8882137528149707820L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void rollback() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Zero-argument call, sent independently of commit.
	ref.invoke(this, $method_rollback_250, null, -2202008398766919932L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setAttribute(java.lang.String name,java.lang.String value) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Name then value, both Strings, so their order is not checked.
	ref.invoke(this, $method_setAttribute_251, new java.lang.Object[] {name, value}, -2458388572954640062L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setAttributes(java.util.Map attributes) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Map sent in a single call.
	ref.invoke(this, $method_setAttributes_252, new java.lang.Object[] {attributes}, 8200640145628384533L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setContentCreateDate(java.util.Date date) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends one Date.
	ref.invoke(this, $method_setContentCreateDate_253, new java.lang.Object[] {date}, -3026614709938785542L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setContentModifyDate(java.util.Date date) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends one Date.
	ref.invoke(this, $method_setContentModifyDate_254, new java.lang.Object[] {date}, -5147168707197780719L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setCopyFrom(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends a whole model object, while getCopyFrom returns a String.
	ref.invoke(this, $method_setCopyFrom_255, new java.lang.Object[] {model}, -5580636247050860919L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setDeleted() throws RemoteException {
try {
	// Only RemoteException is declared; sent as a zero-argument call.
	ref.invoke(this, $method_setDeleted_256, null, -5004225688189518098L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setDescription(java.lang.String description) throws RemoteException {
try {
	// Only RemoteException is declared.
	ref.invoke(this, $method_setDescription_257, new java.lang.Object[] {description}, 1187524813690193809L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setDocuments(java.util.List documents) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends one List.
	ref.invoke(this, $method_setDocuments_258, new java.lang.Object[] {documents}, 4887713659993296414L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setExtensions(java.util.List extensions) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Sends one List.
	ref.invoke(this, $method_setExtensions_259, new java.lang.Object[] {extensions}, -8569115626697169622L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}



    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            // Sends one String.
            this.ref.invoke(this, $method_setFolderType_260, new Object[]{folderType}, -7787676360753664499L);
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

    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            // Only RemoteException is checked; IllegalStateException is unchecked and passes
            // through the RuntimeException catch.
            this.ref.invoke(this, $method_setGUID_261, new Object[]{guid}, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setGeneralProperties(Map generalProperties) throws ServiceException, RemoteException {
        try {
            // Resolved on MMMetadataInterface.
            this.ref.invoke(this, $method_setGeneralProperties_262, new Object[]{generalProperties}, -2076829255794239846L);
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

    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            // Sends one List.
            this.ref.invoke(this, $method_setGroups_263, new Object[]{groups}, -9212897321217132214L);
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

    public void setIndicatorDefined(String indicatorDefined) throws ServiceException, RemoteException {
        try {
            // Declares ServiceException, unlike getIndicatorDefined.
            this.ref.invoke(this, $method_setIndicatorDefined_264, new Object[]{indicatorDefined}, -7479003955409908987L);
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

    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            // List form of addKeyword.
            this.ref.invoke(this, $method_setKeywords_265, new Object[]{keywords}, -1309350114524522354L);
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

    public void setMMAttribute(String attributeName, String attributeValue) throws ServiceException, RemoteException {
        try {
            // Name then value, positional.
            this.ref.invoke(this, $method_setMMAttribute_266, new Object[]{attributeName, attributeValue}, 1997335002187127042L);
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

    public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // Sends one Map.
            this.ref.invoke(this, $method_setMMAttributes_267, new Object[]{attributes}, -3453512166758049412L);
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

    public void setMMUserAttributes(Map userAttributes) throws ServiceException, RemoteException {
        try {
            // Sends one Map.
            this.ref.invoke(this, $method_setMMUserAttributes_268, new Object[]{userAttributes}, -6103154828678073158L);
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

    public void setModelAlgorithm(String algorithm) throws ServiceException, RemoteException {
        try {
            // Sends one String.
            this.ref.invoke(this, $method_setModelAlgorithm_269, new Object[]{algorithm}, -7458125299325738408L);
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

    public void setModelFunction(String function) throws ServiceException, RemoteException {
        try {
            // Sends one String.
            this.ref.invoke(this, $method_setModelFunction_270, new Object[]{function}, -808264258430679601L);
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

    public void setModelProjectVarMap(Map varMap) throws ServiceException, RemoteException {
        try {
            // Sends one Map.
            this.ref.invoke(this, $method_setModelProjectVarMap_271, new Object[]{varMap}, 3578100104315615462L);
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

    public void setModelTool(String tool) throws ServiceException, RemoteException {
        try {
            // Sends one String.
            this.ref.invoke(this, $method_setModelTool_272, new Object[]{tool}, 835629781681201917L);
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

    public void setName(String name) throws RemoteException {
        try {
            // Only RemoteException is declared.
            this.ref.invoke(this, $method_setName_273, new Object[]{name}, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setObjectProperties(List objectProperties) throws ServiceException, RemoteException {
        try {
            // Sends one List.
            this.ref.invoke(this, $method_setObjectProperties_274, new Object[]{objectProperties}, 1537039905971296981L);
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

    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            // Sends one String.
            this.ref.invoke(this, $method_setOwner_275, new Object[]{owner}, -5252102759142200383L);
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

    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // Identity then permission, positional.
            this.ref.invoke(this, $method_setPermission_276, new Object[]{identity, permission}, 3407969378909405818L);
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

    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
        try {
            // Sends one PropertyGroupInterface.
            this.ref.invoke(this, $method_setPrimaryPropertyGroup_277, new Object[]{propertyGroup}, 6416565585152718577L);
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

    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // Sends a single prompt.
            this.ref.invoke(this, $method_setPrompt_278, new Object[]{prompt}, -3546965409003434592L);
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

    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            // Sends one List.
            this.ref.invoke(this, $method_setPrompts_279, new Object[]{prompts}, -2684518266735598211L);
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

    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            // Sends one Map.
            this.ref.invoke(this, $method_setProperties_280, new Object[]{properties}, -4406590306618415332L);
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

    public void setPublishedDate(Date publishedDate) throws ServiceException, RemoteException {
        try {
            // Sends one Date.
            this.ref.invoke(this, $method_setPublishedDate_281, new Object[]{publishedDate}, 2217682910737367650L);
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

    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            // Sends one List.
            this.ref.invoke(this, $method_setRemarksList_282, new Object[]{remarks}, 3751382643998809091L);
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

    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            // Only RemoteException is checked; IllegalStateException is unchecked.
            this.ref.invoke(this, $method_setRepository_283, new Object[]{repository}, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setScorecode(String scorecode) throws ServiceException, RemoteException {
        try {
            // Sends a String, while addScoreCode uses a ReaderAdapter.
            this.ref.invoke(this, $method_setScorecode_284, new Object[]{scorecode}, 3309530902329721816L);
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

    public void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
        try {
            // Sends one Map.
            this.ref.invoke(this, $method_setUserProperties_285, new Object[]{userProperties}, -2239297007928827940L);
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

    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // Sends one MetadataInterface.
            this.ref.invoke(this, $method_setUsingPrototype_286, new Object[]{prototype}, -8365965686737243589L);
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
            // The explicit (Object[])null cast only states the argument's type; the call is the
            // same zero-argument form as elsewhere.
            Object result = this.ref.invoke(this, $method_startTransaction_287, (Object[])null, -689457942801763159L);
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

    public byte[] toByteArray() throws RemoteException {
        try {
            // Only RemoteException is declared; the reply is cast to byte[].
            Object result = this.ref.invoke(this, $method_toByteArray_288, (Object[])null, 8118768722891900725L);
            return (byte[])result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void transactionEvent(MetadataInterface transaction) throws RemoteException {
        try {
            // Only RemoteException is declared.
            this.ref.invoke(this, $method_transactionEvent_289, new Object[]{transaction}, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void uncheckout() throws ServiceException, RemoteException {
        try {
            // Zero-argument call.
            this.ref.invoke(this, $method_uncheckout_290, (Object[])null, -5716341387863267811L);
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

    public void update() throws ServiceException, RemoteException {
        try {
            // Zero-argument call.
            this.ref.invoke(this, $method_update_291, (Object[])null, 1280084423979775606L);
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

    public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
        try {
            // Sends a PropertyBagInterface.
            this.ref.invoke(this, $method_updateFromBag_292, new Object[]{bag}, 662849026219986492L);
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

    public boolean validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_validateModelForProject_293, new Object[]{project}, 1195319193485884770L);
            // The Boolean reply is unboxed by the return conversion; a null reply would throw
            // NullPointerException.
            return (Boolean)result;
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

    public boolean verifyModelInputVar(Variable[] variables) throws ServiceException, RemoteException {
        try {
            // The Variable array is a single element of the Object array, so the remote method
            // receives the whole array as one argument.
            Object result = this.ref.invoke(this, $method_verifyModelInputVar_294, new Object[]{variables}, 7966484684411519407L);
            return (Boolean)result;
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

    public boolean verifyModelMapping(Map mapping, Variable[] variables) throws ServiceException, RemoteException {
        try {
            // Map then array, two elements.
            Object result = this.ref.invoke(this, $method_verifyModelMapping_295, new Object[]{mapping, variables}, 8457447379306813099L);
            return (Boolean)result;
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

    public boolean verifyModelOutput(Variable[] variables) throws ServiceException, RemoteException {
        try {
            // Same array handling as verifyModelInputVar.
            Object result = this.ref.invoke(this, $method_verifyModelOutput_296, new Object[]{variables}, 5962490190670396840L);
            return (Boolean)result;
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

    public void version() throws ServiceException, RemoteException {
        try {
            // Zero-argument call using the last field, suffix 297.
            this.ref.invoke(this, $method_version_297, (Object[])null, 8832550225779068552L);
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
