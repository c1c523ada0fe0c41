package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class FileProtos {

  public interface FileOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();
    @Override
    boolean isInitialized();
  }

  public static final class File extends
      GeneratedMessageLite<File, File.Builder> implements
      FileOrBuilder {
    private static volatile Parser<File> PARSER;
    private static final File DEFAULT_INSTANCE = new File();

    public static final class Builder extends
        GeneratedMessageLite.Builder<File, Builder> implements
        FileOrBuilder {
      private Builder() {
        super(File.DEFAULT_INSTANCE);
      }
    }

    public interface KeyOrBuilder extends MessageLiteOrBuilder {
      @Override
      MessageLite getDefaultInstanceForType();

      boolean hasType();
      Key.HashType getType();

      boolean hasHash();
      ByteString getHash();

      @Override
      boolean isInitialized();
    }

    public static final class GatheredData extends
        GeneratedMessageLite<GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private static volatile Parser<GatheredData> PARSER;
      private static final GatheredData DEFAULT_INSTANCE = new GatheredData();
      private byte memoizedIsInitialized = 2;

      public interface AuthenticodeSignatureOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();
        @Override
        boolean isInitialized();
        boolean hasValid();
        boolean getValid();
        boolean hasHashType();
        PEHash.HashType getHashType();
        boolean hasCertificateSource();
        CertificateSource getCertificateSource();
        List<CertificateInfo> getCertificateInfoList();
        CertificateInfo getCertificateInfo(int index);
        int getCertificateInfoCount();
        boolean hasCatalogFile();
        String getCatalogFile();
        ByteString getCatalogFileBytes();
      }

      public interface PEHashOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();
        @Override
        boolean isInitialized();
        boolean hasType();
        PEHash.HashType getType();

        boolean hasHash();
        ByteString getHash();
      }

      public interface PEInfoOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();
        @Override
        boolean isInitialized();
        boolean hasKey();
        String getKey();
        ByteString getKeyBytes();
        boolean hasValue();
        String getValue();
        ByteString getValueBytes();
      }

      private int bitField0_;
      private String identityName_ = "";
      @Override
      public boolean hasIdentityName() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @Override
      public String getIdentityName() {
        return identityName_;
      }
      @Override
      public ByteString
          getIdentityNameBytes() {
        return ByteString.copyFromUtf8(identityName_);
      }
      private void setIdentityName(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000001;
        identityName_ = value;
      }
      private void clearIdentityName() {
        bitField0_ = (bitField0_ & ~0x00000001);
        identityName_ = getDefaultInstance().getIdentityName();
      }
      private void setIdentityNameBytes(
          ByteString value) {
        identityName_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      private String fileName_ = "";
      @Override
      public boolean hasFileName() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      @Override
      public String getFileName() {
        return fileName_;
      }
      @Override
      public ByteString
          getFileNameBytes() {
        return ByteString.copyFromUtf8(fileName_);
      }
      private void setFileName(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000002;
        fileName_ = value;
      }
      private void clearFileName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        fileName_ = getDefaultInstance().getFileName();
      }
      private void setFileNameBytes(
          ByteString value) {
        fileName_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      private int pathCode_;
      @Override
      public boolean hasPathCode() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      @Override
      public int getPathCode() {
        return pathCode_;
      }
      private void setPathCode(int value) {
        bitField0_ |= 0x00000004;
        pathCode_ = value;
      }
      private void clearPathCode() {
        bitField0_ = (bitField0_ & ~0x00000004);
        pathCode_ = 0;
      }

      private String filePath_ = "";
      @Override
      public boolean hasFilePath() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      @Override
      public String getFilePath() {
        return filePath_;
      }
      @Override
      public ByteString
          getFilePathBytes() {
        return ByteString.copyFromUtf8(filePath_);
      }
      private void setFilePath(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000008;
        filePath_ = value;
      }
      private void clearFilePath() {
        bitField0_ = (bitField0_ & ~0x00000008);
        filePath_ = getDefaultInstance().getFilePath();
      }
      private void setFilePathBytes(
          ByteString value) {
        filePath_ = value.toStringUtf8();
        bitField0_ |= 0x00000008;
      }

      private long fileSize_;
      @Override
      public boolean hasFileSize() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      @Override
      public long getFileSize() {
        return fileSize_;
      }
      private void setFileSize(long value) {
        bitField0_ |= 0x00000010;
        fileSize_ = value;
      }
      private void clearFileSize() {
        bitField0_ = (bitField0_ & ~0x00000010);
        fileSize_ = 0L;
      }

      private int fileType_;
      @Override
      public boolean hasFileType() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      @Override
      public int getFileType() {
        return fileType_;
      }
      private void setFileType(int value) {
        bitField0_ |= 0x00000020;
        fileType_ = value;
      }
      private void clearFileType() {
        bitField0_ = (bitField0_ & ~0x00000020);
        fileType_ = 0;
      }

      private int timeStamp_;
      @Override
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      @Override
      public int getTimeStamp() {
        return timeStamp_;
      }
      private void setTimeStamp(int value) {
        bitField0_ |= 0x00000040;
        timeStamp_ = value;
      }
      private void clearTimeStamp() {
        bitField0_ = (bitField0_ & ~0x00000040);
        timeStamp_ = 0;
      }

      private String downloadUrl_ = "";
      @Override
      public boolean hasDownloadUrl() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      @Override
      public String getDownloadUrl() {
        return downloadUrl_;
      }
      @Override
      public ByteString
          getDownloadUrlBytes() {
        return ByteString.copyFromUtf8(downloadUrl_);
      }
      private void setDownloadUrl(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000080;
        downloadUrl_ = value;
      }
      private void clearDownloadUrl() {
        bitField0_ = (bitField0_ & ~0x00000080);
        downloadUrl_ = getDefaultInstance().getDownloadUrl();
      }
      private void setDownloadUrlBytes(
          ByteString value) {
        downloadUrl_ = value.toStringUtf8();
        bitField0_ |= 0x00000080;
      }

      private int actionTaken_;
      @Override
      public boolean hasActionTaken() {
        return ((bitField0_ & 0x00000100) != 0);
      }
      @Override
      public ActionTaken getActionTaken() {
        ActionTaken result = ActionTaken.forNumber(actionTaken_);
        return result == null ? ActionTaken.NO : result;
      }
      private void setActionTaken(ActionTaken value) {
        actionTaken_ = value.getNumber();
        bitField0_ |= 0x00000100;
      }

      private Internal.ProtobufList<Key> altKeys_ = GeneratedMessageLite.emptyProtobufList();
      @Override
      public List<Key> getAltKeysList() {
        return altKeys_;
      }
      public List<? extends KeyOrBuilder>
          getAltKeysOrBuilderList() {
        return altKeys_;
      }
      @Override
      public int getAltKeysCount() {
        return altKeys_.size();
      }
      @Override
      public Key getAltKeys(int index) {
        return altKeys_.get(index);
      }
      public KeyOrBuilder getAltKeysOrBuilder(
          int index) {
        return altKeys_.get(index);
      }
      private void ensureAltKeysIsMutable() {
        Internal.ProtobufList<Key> tmp = altKeys_;
        if (!tmp.isModifiable()) {
          altKeys_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }
      private void setAltKeys(
          int index, Key value) {
        value.getClass();
        ensureAltKeysIsMutable();
        altKeys_.set(index, value);
      }
      private void addAltKeys(
          int index, Key value) {
        value.getClass();
        ensureAltKeysIsMutable();
        altKeys_.add(index, value);
      }
      private void removeAltKeys(
          int index) {
        ensureAltKeysIsMutable();
        altKeys_.remove(index);
      }

      private Internal.ProtobufList<String> detectionNames_ = GeneratedMessageLite.emptyProtobufList();
      @Override
      public List<String>
          getDetectionNamesList() {
        return detectionNames_;
      }
      @Override
      public int getDetectionNamesCount() {
        return detectionNames_.size();
      }
      @Override
      public String getDetectionNames(int index) {
        return detectionNames_.get(index);
      }
      @Override
      public ByteString
          getDetectionNamesBytes(int index) {
        return ByteString.copyFromUtf8(
            detectionNames_.get(index));
      }
      private void ensureDetectionNamesIsMutable() {
        Internal.ProtobufList<String> tmp = detectionNames_;
        if (!tmp.isModifiable()) {
          detectionNames_ =
            GeneratedMessageLite.mutableCopy(tmp);
         }
      }
      private void setDetectionNames(
          int index, String value) {
        value.getClass();
        ensureDetectionNamesIsMutable();
        detectionNames_.set(index, value);
      }

      private MLFeatures mlFeatures_;
      @Override
      public boolean hasMlFeatures() {
        return ((bitField0_ & 0x00000200) != 0);
      }
      @Override
      public MLFeatures getMlFeatures() {
        return mlFeatures_ == null ? MLFeatures.getDefaultInstance() : mlFeatures_;
      }
      private void setMlFeatures(MLFeatures value) {
        value.getClass();
        mlFeatures_ = value;
        bitField0_ |= 0x00000200;
      }
      private void mergeMlFeatures(MLFeatures value) {
        value.getClass();
        if (mlFeatures_ != null &&
            mlFeatures_ != MLFeatures.getDefaultInstance()) {
          mlFeatures_ =
              MLFeatures.newBuilder(mlFeatures_).mergeFrom(value).buildPartial();
        } else {
          mlFeatures_ = value;
        }
        bitField0_ |= 0x00000200;
      }
      private void clearMlFeatures() {
        mlFeatures_ = null;
        bitField0_ = (bitField0_ & ~0x00000200);
      }

      private Internal.ProtobufList<PEInfo> peInfo_ = GeneratedMessageLite.emptyProtobufList();
      @Override
      public List<PEInfo> getPeInfoList() {
        return peInfo_;
      }
      public List<? extends PEInfoOrBuilder>
          getPeInfoOrBuilderList() {
        return peInfo_;
      }
      @Override
      public int getPeInfoCount() {
        return peInfo_.size();
      }
      @Override
      public PEInfo getPeInfo(int index) {
        return peInfo_.get(index);
      }
      public PEInfoOrBuilder getPeInfoOrBuilder(
          int index) {
        return peInfo_.get(index);
      }
      private void ensurePeInfoIsMutable() {
        Internal.ProtobufList<PEInfo> tmp = peInfo_;
        if (!tmp.isModifiable()) {
          peInfo_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }
      private void setPeInfo(
          int index, PEInfo value) {
        value.getClass();
        ensurePeInfoIsMutable();
        peInfo_.set(index, value);
      }
      private void addPeInfo(
          int index, PEInfo value) {
        value.getClass();
        ensurePeInfoIsMutable();
        peInfo_.add(index, value);
      }
      private void clearPeInfo() {
        peInfo_ = GeneratedMessageLite.emptyProtobufList();
      }
      private void removePeInfo(
          int index) {
        ensurePeInfoIsMutable();
        peInfo_.remove(index);
      }

      private Internal.ProtobufList<PEHash> peHash_ = GeneratedMessageLite.emptyProtobufList();
      @Override
      public List<PEHash> getPeHashList() {
        return peHash_;
      }
      public List<? extends PEHashOrBuilder>
          getPeHashOrBuilderList() {
        return peHash_;
      }
      @Override
      public int getPeHashCount() {
        return peHash_.size();
      }
      @Override
      public PEHash getPeHash(int index) {
        return peHash_.get(index);
      }
      public PEHashOrBuilder getPeHashOrBuilder(
          int index) {
        return peHash_.get(index);
      }
      private void ensurePeHashIsMutable() {
        Internal.ProtobufList<PEHash> tmp = peHash_;
        if (!tmp.isModifiable()) {
          peHash_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }
      private void setPeHash(
          int index, PEHash value) {
        value.getClass();
        ensurePeHashIsMutable();
        peHash_.set(index, value);
      }
      private void addPeHash(
          int index, PEHash value) {
        value.getClass();
        ensurePeHashIsMutable();
        peHash_.add(index, value);
      }
      private void clearPeHash() {
        peHash_ = GeneratedMessageLite.emptyProtobufList();
      }
      private void removePeHash(int index) {
        ensurePeHashIsMutable();
        peHash_.remove(index);
      }

      private Internal.ProtobufList<AuthenticodeSignature> authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
      @Override
      public List<AuthenticodeSignature> getAuthenticodeSignatureList() {
        return authenticodeSignature_;
      }
      public List<? extends AuthenticodeSignatureOrBuilder>
          getAuthenticodeSignatureOrBuilderList() {
        return authenticodeSignature_;
      }
      @Override
      public int getAuthenticodeSignatureCount() {
        return authenticodeSignature_.size();
      }
      @Override
      public AuthenticodeSignature getAuthenticodeSignature(int index) {
        return authenticodeSignature_.get(index);
      }
      public AuthenticodeSignatureOrBuilder getAuthenticodeSignatureOrBuilder(
          int index) {
        return authenticodeSignature_.get(index);
      }
      private void ensureAuthenticodeSignatureIsMutable() {
        Internal.ProtobufList<AuthenticodeSignature> tmp = authenticodeSignature_;
        if (!tmp.isModifiable()) {
          authenticodeSignature_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }
      private void setAuthenticodeSignature(
          int index, AuthenticodeSignature value) {
        value.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.set(index, value);
      }
      private void addAuthenticodeSignature(
          int index, AuthenticodeSignature value) {
        value.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.add(index, value);
      }
      private void removeAuthenticodeSignature(
          int index) {
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.remove(index);
      }

      private boolean peNotSigned_;
      @Override
      public boolean hasPeNotSigned() {
        return ((bitField0_ & 0x00000400) != 0);
      }
      @Override
      public boolean getPeNotSigned() {
        return peNotSigned_;
      }
      private void setPeNotSigned(boolean value) {
        bitField0_ |= 0x00000400;
        peNotSigned_ = value;
      }
      private void clearPeNotSigned() {
        bitField0_ = (bitField0_ & ~0x00000400);
        peNotSigned_ = false;
      }

      private String additionalTelemetry_ = "";
      @Override
      public boolean hasAdditionalTelemetry() {
        return ((bitField0_ & 0x00000800) != 0);
      }
      @Override
      public String getAdditionalTelemetry() {
        return additionalTelemetry_;
      }
      @Override
      public ByteString
          getAdditionalTelemetryBytes() {
        return ByteString.copyFromUtf8(additionalTelemetry_);
      }
      private void setAdditionalTelemetry(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000800;
        additionalTelemetry_ = value;
      }
      private void setAdditionalTelemetryBytes(
          ByteString value) {
        additionalTelemetry_ = value.toStringUtf8();
        bitField0_ |= 0x00000800;
      }

      private int clientSamplingRate_;
      @Override
      public boolean hasClientSamplingRate() {
        return ((bitField0_ & 0x00001000) != 0);
      }
      @Override
      public int getClientSamplingRate() {
        return clientSamplingRate_;
      }
      private void setClientSamplingRate(int value) {
        bitField0_ |= 0x00001000;
        clientSamplingRate_ = value;
      }

      public static GatheredData parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static GatheredData parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(GatheredData prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      // Dispatch point the protobuf lite runtime uses for instantiation, schema and parsing.
      @Override
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE:
            return new GatheredData();
          case NEW_BUILDER:
            return new Builder();
          case BUILD_MESSAGE_INFO: {
            Object[] objects = {"bitField0_", "identityName_", "fileName_", "pathCode_", "filePath_",
                "fileSize_", "fileType_", "timeStamp_", "downloadUrl_", "actionTaken_",
                ActionTaken.internalGetVerifier(), "altKeys_", Key.class, "detectionNames_",
                "mlFeatures_", "peInfo_", PEInfo.class, "peHash_", PEHash.class,
                "authenticodeSignature_", AuthenticodeSignature.class, "peNotSigned_",
                "additionalTelemetry_", "clientSamplingRate_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                "\u0001\u0012\0\u0001\u0001\u0012\u0012\0\u0005\u0002\u0001\u1008\0\u0002\u1008\u0001\u0003\u100b\u0002\u0004\u1008\u0003\u0005\u1003\u0004\u0006\u100b\u0005\u0007\u100b\u0006\b\u1008\u0007\t\u100c\b\n\u041b\u000b\u001a\f\u1009\t\r\u001b\u000e\u041b\u000f\u001b\u0010\u1007\n\u0011\u1008\u000b\u0012\u100b\f",
                objects);
          }
          case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
          case GET_PARSER: {
            Parser<GatheredData> parser = PARSER;
            if (parser == null) {
              synchronized (GatheredData.class) {
                parser = PARSER;
                if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
          case GET_MEMOIZED_IS_INITIALIZED:
            return memoizedIsInitialized;
          case SET_MEMOIZED_IS_INITIALIZED:
            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
          default:
            throw new UnsupportedOperationException();
        }
      }

      public static GatheredData getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      public static Parser<GatheredData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
  }
}
