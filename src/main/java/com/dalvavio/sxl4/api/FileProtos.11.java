package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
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
  public  static final class File extends
      com.google.protobuf.GeneratedMessageLite<
          File, File.Builder> implements
      FileOrBuilder {
    private static volatile Parser<File> PARSER;

    public static final class Builder extends
        GeneratedMessageLite.Builder<File, Builder> implements
        FileOrBuilder {
      private Builder() {
        super(File.DEFAULT_INSTANCE);
      }
    }

    public static final class GatheredData extends
        com.google.protobuf.GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private static volatile Parser<GatheredData> PARSER;

      public static final class MLFeatures extends
          GeneratedMessageLite<MLFeatures, MLFeatures.Builder> implements
          MLFeaturesOrBuilder {
        public static final int FEATURE_VECTOR_FIELD_NUMBER = 1;
        public static final int FEATURE_VERSION_FIELD_NUMBER = 2;
        private static volatile Parser<MLFeatures> PARSER;
        private static final MLFeatures DEFAULT_INSTANCE = new MLFeatures();
        private int bitField0_;
        private int featureVersion_;
        private ByteString featureVector_ = ByteString.EMPTY;

        static {
          GeneratedMessageLite.registerDefaultInstance(MLFeatures.class, DEFAULT_INSTANCE);
        }

        private MLFeatures() {
        }

        private void clearFeatureVector() {
          bitField0_ = (bitField0_ & ~0x00000001);
          featureVector_ = getDefaultInstance().getFeatureVector();
        }

        private void clearFeatureVersion() {
          bitField0_ = (bitField0_ & ~0x00000002);
          featureVersion_ = 0;
        }

        public static MLFeatures getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.createBuilder();
        }

        public static MLFeatures parseDelimitedFrom(InputStream input) throws IOException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MLFeatures parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<MLFeatures> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }

        private void setFeatureVector(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000001;
          featureVector_ = value;
        }

        private void setFeatureVersion(int value) {
          bitField0_ |= 0x00000002;
          featureVersion_ = value;
        }

        @java.lang.Override
        protected final java.lang.Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new MLFeatures();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
              Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "featureVector_",
                "featureVersion_",
              };
              String info =
                  "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u100A" +
                  "\u0000\u0002\u100B\u0001";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<MLFeatures> parser = PARSER;
              if (parser == null) {
                synchronized (MLFeatures.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser<MLFeatures>(DEFAULT_INSTANCE);
                    PARSER = parser;
                  }
                }
              }
              return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
              return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
              return null;
            }
          }
          throw new UnsupportedOperationException();
        }

        @java.lang.Override
        public ByteString getFeatureVector() {
          return featureVector_;
        }

        @java.lang.Override
        public int getFeatureVersion() {
          return featureVersion_;
        }

        @java.lang.Override
        public boolean hasFeatureVector() {
          return ((bitField0_ & 0x00000001) != 0);
        }

        @java.lang.Override
        public boolean hasFeatureVersion() {
          return ((bitField0_ & 0x00000002) != 0);
        }

        public static Builder newBuilder(MLFeatures prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static MLFeatures parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MLFeatures parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MLFeatures parseFrom(ByteString data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MLFeatures parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MLFeatures parseFrom(byte[] data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MLFeatures parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MLFeatures parseFrom(InputStream input) throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MLFeatures parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MLFeatures parseFrom(CodedInputStream input) throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MLFeatures parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<MLFeatures, Builder> implements
            MLFeaturesOrBuilder {
          public Builder clearFeatureVector() {
            copyOnWrite();
            instance.clearFeatureVector();
            return this;
          }

          public Builder clearFeatureVersion() {
            copyOnWrite();
            instance.clearFeatureVersion();
            return this;
          }

          @java.lang.Override
          public ByteString getFeatureVector() {
            return instance.getFeatureVector();
          }

          @java.lang.Override
          public int getFeatureVersion() {
            return instance.getFeatureVersion();
          }

          @java.lang.Override
          public boolean hasFeatureVector() {
            return instance.hasFeatureVector();
          }

          @java.lang.Override
          public boolean hasFeatureVersion() {
            return instance.hasFeatureVersion();
          }

          public Builder setFeatureVector(ByteString value) {
            copyOnWrite();
            instance.setFeatureVector(value);
            return this;
          }

          public Builder setFeatureVersion(int value) {
            copyOnWrite();
            instance.setFeatureVersion(value);
            return this;
          }

          private Builder() {
            super(MLFeatures.DEFAULT_INSTANCE);
          }
        }
      }

      public interface MLFeaturesOrBuilder extends MessageLiteOrBuilder {
        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        ByteString getFeatureVector();

        int getFeatureVersion();

        boolean hasFeatureVector();

        boolean hasFeatureVersion();

        @java.lang.Override
        boolean isInitialized();
      }

      public enum CertificateSource
          implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>DETACHED = 1;</code>
         */
        DETACHED(1),
        /**
         * <code>EMBEDDED = 2;</code>
         */
        EMBEDDED(2),
        /**
         * <code>CERTIFICATE_STORE = 3;</code>
         */
        CERTIFICATE_STORE(3),
        ;

        public static final int CERTIFICATE_STORE_VALUE = 3;
        public static final int DETACHED_VALUE = 1;
        public static final int EMBEDDED_VALUE = 2;
        private static final Internal.EnumLiteMap<
            CertificateSource> internalValueMap =
              new Internal.EnumLiteMap<CertificateSource>() {
                @java.lang.Override
                public CertificateSource findValueByNumber(int number) {
                  return CertificateSource.forNumber(number);
                }
              };
        private final int value;

        private CertificateSource(int value) {
          this.value = value;
        }

        public static CertificateSource forNumber(int value) {
          switch (value) {
            case 1: return DETACHED;
            case 2: return EMBEDDED;
            case 3: return CERTIFICATE_STORE;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<CertificateSource>
            internalGetValueMap() {
          return internalValueMap;
        }

        public static Internal.EnumVerifier
            internalGetVerifier() {
          return CertificateSourceVerifier.INSTANCE;
        }

        @java.lang.Override
        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static CertificateSource valueOf(int value) {
          return forNumber(value);
        }

        private static final class CertificateSourceVerifier implements
            Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new CertificateSourceVerifier();

          @java.lang.Override
          public boolean isInRange(int number) {
            return CertificateSource.forNumber(number) != null;
          }
        }
      }

      public enum ActionTaken
          implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>NO = 0;</code>
         */
        NO(0),
        /**
         * <code>Yes = 1;</code>
         */
        Yes(1),
        ;

        public static final int NO_VALUE = 0;
        public static final int Yes_VALUE = 1;
        private static final Internal.EnumLiteMap<
            ActionTaken> internalValueMap =
              new Internal.EnumLiteMap<ActionTaken>() {
                @java.lang.Override
                public ActionTaken findValueByNumber(int number) {
                  return ActionTaken.forNumber(number);
                }
              };
        private final int value;

        private ActionTaken(int value) {
          this.value = value;
        }

        public static ActionTaken forNumber(int value) {
          switch (value) {
            case 0: return NO;
            case 1: return Yes;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<ActionTaken>
            internalGetValueMap() {
          return internalValueMap;
        }

        public static Internal.EnumVerifier
            internalGetVerifier() {
          return ActionTakenVerifier.INSTANCE;
        }

        @java.lang.Override
        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static ActionTaken valueOf(int value) {
          return forNumber(value);
        }

        private static final class ActionTakenVerifier implements
            Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new ActionTakenVerifier();

          @java.lang.Override
          public boolean isInRange(int number) {
            return ActionTaken.forNumber(number) != null;
          }
        }
      }
    }

    public interface GatheredDataOrBuilder extends MessageLiteOrBuilder {
      GatheredData.ActionTaken getActionTaken();

      String getAdditionalTelemetry();

      ByteString getAdditionalTelemetryBytes();

      Key getAltKeys(int index);

      int getAltKeysCount();

      List<Key> getAltKeysList();

      GatheredData.AuthenticodeSignature getAuthenticodeSignature(int index);

      int getAuthenticodeSignatureCount();

      List<GatheredData.AuthenticodeSignature> getAuthenticodeSignatureList();

      int getClientSamplingRate();

      @java.lang.Override
      MessageLite getDefaultInstanceForType();

      String getDetectionNames(int index);

      ByteString getDetectionNamesBytes(int index);

      int getDetectionNamesCount();

      List<String> getDetectionNamesList();

      String getDownloadUrl();

      ByteString getDownloadUrlBytes();

      String getFileName();

      ByteString getFileNameBytes();

      String getFilePath();

      ByteString getFilePathBytes();

      long getFileSize();

      int getFileType();

      String getIdentityName();

      ByteString getIdentityNameBytes();

      GatheredData.MLFeatures getMlFeatures();

      int getPathCode();

      GatheredData.PEHash getPeHash(int index);

      int getPeHashCount();

      List<GatheredData.PEHash> getPeHashList();

      GatheredData.PEInfo getPeInfo(int index);

      int getPeInfoCount();

      List<GatheredData.PEInfo> getPeInfoList();

      boolean getPeNotSigned();

      int getTimeStamp();

      boolean hasActionTaken();

      boolean hasAdditionalTelemetry();

      boolean hasClientSamplingRate();

      boolean hasDownloadUrl();

      boolean hasFileName();

      boolean hasFilePath();

      boolean hasFileSize();

      boolean hasFileType();

      boolean hasIdentityName();

      boolean hasMlFeatures();

      boolean hasPathCode();

      boolean hasPeNotSigned();

      boolean hasTimeStamp();

      @java.lang.Override
      boolean isInitialized();
    }

    public  static final class Key extends
        com.google.protobuf.GeneratedMessageLite<
            Key, Key.Builder> implements
        KeyOrBuilder {
      private Key() {
        type_ = 1;
        hash_ = com.google.protobuf.ByteString.EMPTY;
      }
      public enum HashType
          implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>SHA1 = 1;</code>
         */
        SHA1(1),
        /**
         * <code>IDENTITY = 2;</code>
         */
        IDENTITY(2),
        /**
         * <code>SHA256 = 3;</code>
         */
        SHA256(3),
        ;

        /**
         * <code>SHA1 = 1;</code>
         */
        public static final int SHA1_VALUE = 1;
        /**
         * <code>IDENTITY = 2;</code>
         */
        public static final int IDENTITY_VALUE = 2;
        /**
         * <code>SHA256 = 3;</code>
         */
        public static final int SHA256_VALUE = 3;


        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static HashType valueOf(int value) {
          return forNumber(value);
        }

        public static HashType forNumber(int value) {
          switch (value) {
            case 1: return SHA1;
            case 2: return IDENTITY;
            case 3: return SHA256;
            default: return null;
          }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<HashType>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
            HashType> internalValueMap =
              new com.google.protobuf.Internal.EnumLiteMap<HashType>() {
                @java.lang.Override
                public HashType findValueByNumber(int number) {
                  return HashType.forNumber(number);
                }
              };

        public static com.google.protobuf.Internal.EnumVerifier 
            internalGetVerifier() {
          return HashTypeVerifier.INSTANCE;
        }

        private static final class HashTypeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new HashTypeVerifier();
                @java.lang.Override
                public boolean isInRange(int number) {
                  return HashType.forNumber(number) != null;
                }
              };

        private final int value;

        private HashType(int value) {
          this.value = value;
        }
      }

      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int TYPE_FIELD_NUMBER = 1;
      private int type_;
      public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.dalvavio.sxl4.api.FileProtos.File.Key.HashType getType() {
        com.dalvavio.sxl4.api.FileProtos.File.Key.HashType result = com.dalvavio.sxl4.api.FileProtos.File.Key.HashType.forNumber(type_);
        return result == null ? com.dalvavio.sxl4.api.FileProtos.File.Key.HashType.SHA1 : result;
      }
      private void setType(com.dalvavio.sxl4.api.FileProtos.File.Key.HashType value) {
        type_ = value.getNumber();
        bitField0_ |= 0x00000001;
      }
      private void clearType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = 1;
      }

      public static final int HASH_FIELD_NUMBER = 2;
      private com.google.protobuf.ByteString hash_;
      /**
       * <code>optional bytes hash = 2;</code>
       */
      public boolean hasHash() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional bytes hash = 2;</code>
       */
      public com.google.protobuf.ByteString getHash() {
        return hash_;
      }
      /**
       * <code>optional bytes hash = 2;</code>
       */
      private void setHash(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        hash_ = value;
      }
      /**
       * <code>optional bytes hash = 2;</code>
       */
      private void clearHash() {
        bitField0_ = (bitField0_ & ~0x00000002);
        hash_ = getDefaultInstance().getHash();
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }

      public static Builder newBuilder(com.dalvavio.sxl4.api.FileProtos.File.Key prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseDelimitedFrom(
          java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.dalvavio.sxl4.api.FileProtos.File.Key, Builder> implements
          com.dalvavio.sxl4.api.FileProtos.File.KeyOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }

        public boolean hasType() {
          return instance.hasType();
        }
        public com.dalvavio.sxl4.api.FileProtos.File.Key.HashType getType() {
          return instance.getType();
        }
        public Builder setType(com.dalvavio.sxl4.api.FileProtos.File.Key.HashType value) {
          copyOnWrite();
          instance.setType(value);
          return this;
        }
        public Builder clearType() {
          copyOnWrite();
          instance.clearType();
          return this;
        }

        /**
         * <code>optional bytes hash = 2;</code>
         */
        public boolean hasHash() {
          return instance.hasHash();
        }
        /**
         * <code>optional bytes hash = 2;</code>
         */
        public com.google.protobuf.ByteString getHash() {
          return instance.getHash();
        }
        /**
         * <code>optional bytes hash = 2;</code>
         */
        public Builder setHash(com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setHash(value);
          return this;
        }
        /**
         * <code>optional bytes hash = 2;</code>
         */
        public Builder clearHash() {
          copyOnWrite();
          instance.clearHash();
          return this;
        }
      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new com.dalvavio.sxl4.api.FileProtos.File.Key();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "type_",
                com.dalvavio.sxl4.api.FileProtos.File.Key.HashType.internalGetVerifier(),
                "hash_",
              };
              String info =
                  "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0001\u0001\u100C" +
                  "\u0000\u0002\u150A\u0001";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.Key> parser = PARSER;
            if (parser == null) {
              synchronized (com.dalvavio.sxl4.api.FileProtos.File.Key.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<com.dalvavio.sxl4.api.FileProtos.File.Key>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
          case GET_MEMOIZED_IS_INITIALIZED: {
            return memoizedIsInitialized;
          }
          case SET_MEMOIZED_IS_INITIALIZED: {
            byte isInitialized = (byte) (arg0 == null ? 0 : 1);
            memoizedIsInitialized = isInitialized;
            return null;
          }
        }
        throw new UnsupportedOperationException();
      }


      private static final com.dalvavio.sxl4.api.FileProtos.File.Key DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Key();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Key.class, DEFAULT_INSTANCE);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.Key> PARSER;

      public static com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.Key> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface KeyOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      @java.lang.Override
      com.google.protobuf.MessageLite getDefaultInstanceForType();

      /**
       * <code>optional bytes hash = 2;</code>
       */
      com.google.protobuf.ByteString getHash();

      com.dalvavio.sxl4.api.FileProtos.File.Key.HashType getType();

      /**
       * <code>optional bytes hash = 2;</code>
       */
      boolean hasHash();

      boolean hasType();

      @java.lang.Override
      boolean isInitialized();
    }
  }

  public interface FileOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    @java.lang.Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();

    @java.lang.Override
    boolean isInitialized();
  }
}
