package com.dalvavio.sxl4.api;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionLite;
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

    public static final class File
            extends GeneratedMessageLite<File, File.Builder>
            implements FileOrBuilder {
        private static final File DEFAULT_INSTANCE = new File();
        private static volatile Parser<File> PARSER;

        public static final class Builder
                extends GeneratedMessageLite.Builder<File, Builder>
                implements FileOrBuilder {
            private Builder() {
                super(File.DEFAULT_INSTANCE);
            }
        }

        public interface ResultOrBuilder
                extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasStatusCode();

            File.Result.StatusCode getStatusCode();

            boolean hasReputation();

            com.dalvavio.sxl4.api.ReputationProtos.Reputation getReputation();

            boolean hasTtl();

            int getTtl();

            boolean hasDetection();

            File.Result.Detection getDetection();

            boolean hasSubmit();

            File.Result.Submit getSubmit();

            boolean hasObsoleteDetection();

            File.Result.Detection.DetectionStatus getObsoleteDetection();

            boolean hasObsoleteIdentityName();

            String getObsoleteIdentityName();

            ByteString getObsoleteIdentityNameBytes();

            boolean hasObsoleteAction();

            File.Result.Submit getObsoleteAction();

            <Type> boolean hasExtension(
                    ExtensionLite<File.Result, Type> extension);

            <Type> int getExtensionCount(
                    ExtensionLite<File.Result, List<Type>> extension);

            <Type> Type getExtension(
                    ExtensionLite<File.Result, Type> extension);

            <Type> Type getExtension(
                    ExtensionLite<File.Result, List<Type>> extension,
                    int index);

            @Override
            boolean isInitialized();
        }

        public static final class Result
                extends GeneratedMessageLite.ExtendableMessage<Result, Result.Builder>
                implements ResultOrBuilder {

            public enum StatusCode implements Internal.EnumLite {
                SUCCESS(1),
                KEY_SYNTAX_ERROR(2),
                SERVER_TOO_BUSY(3),
                INTERNAL_ERROR(4),
                ADDRESS_MECHANISM_NOT_SUPPORTED(5);

                public static final int SUCCESS_VALUE = 1;
                public static final int KEY_SYNTAX_ERROR_VALUE = 2;
                public static final int SERVER_TOO_BUSY_VALUE = 3;
                public static final int INTERNAL_ERROR_VALUE = 4;
                public static final int ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE = 5;
                private static final Internal.EnumLiteMap<StatusCode> internalValueMap;

                static {
                    internalValueMap = new Internal.EnumLiteMap<StatusCode>() {
                        @Override
                        public StatusCode findValueByNumber(int number) {
                            return StatusCode.forNumber(number);
                        }
                    };
                }

                private final int value;

                StatusCode(int value) {
                    this.value = value;
                }

                @Override
                public final int getNumber() {
                    return this.value;
                }

                @Deprecated
                public static StatusCode valueOf(int value) {
                    return forNumber(value);
                }

                public static StatusCode forNumber(int value) {
                    switch (value) {
                        case SUCCESS_VALUE:
                            return SUCCESS;
                        case KEY_SYNTAX_ERROR_VALUE:
                            return KEY_SYNTAX_ERROR;
                        case SERVER_TOO_BUSY_VALUE:
                            return SERVER_TOO_BUSY;
                        case INTERNAL_ERROR_VALUE:
                            return INTERNAL_ERROR;
                        case ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE:
                            return ADDRESS_MECHANISM_NOT_SUPPORTED;
                        default:
                            return null;
                    }
                }

                public static Internal.EnumLiteMap<StatusCode> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return StatusCodeVerifier.INSTANCE;
                }

                private static final class StatusCodeVerifier
                        implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

                    @Override
                    public boolean isInRange(int number) {
                        return StatusCode.forNumber(number) != null;
                    }
                }
            }
        }

        public interface QueryOrBuilder
                extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasKey();

            Key getKey();

            boolean hasGatheredData();

            GatheredData getGatheredData();

            boolean hasLinkId();

            int getLinkId();

            boolean hasFallbackKey();

            Key getFallbackKey();

            <Type> boolean hasExtension(
                    ExtensionLite<File.Query, Type> extension);

            <Type> int getExtensionCount(
                    ExtensionLite<File.Query, List<Type>> extension);

            <Type> Type getExtension(
                    ExtensionLite<File.Query, Type> extension);

            <Type> Type getExtension(
                    ExtensionLite<File.Query, List<Type>> extension,
                    int index);

            @Override
            boolean isInitialized();
        }

        public static final class Query
                extends GeneratedMessageLite.ExtendableMessage<Query, Query.Builder>
                implements QueryOrBuilder {
            public static final int KEY_FIELD_NUMBER = 1;
            public static final int GATHERED_DATA_FIELD_NUMBER = 2;
            public static final int LINK_ID_FIELD_NUMBER = 3;
            public static final int FALLBACK_KEY_FIELD_NUMBER = 4;
            private static final Query DEFAULT_INSTANCE;
            private static volatile Parser<Query> PARSER;

            static {
                Query query = new Query();
                DEFAULT_INSTANCE = query;
                GeneratedMessageLite.registerDefaultInstance(Query.class, query);
            }

            private byte memoizedIsInitialized;
            // Presence bits: 1 key, 2 gathered data, 4 link id, 8 fallback key.
            private int bitField0_;
            private Key key_;
            private GatheredData gatheredData_;
            private int linkId_;
            private Key fallbackKey_;

            private Query() {
                this.memoizedIsInitialized = 2;
            }

            private void clearFallbackKey() {
                this.fallbackKey_ = null;
                this.bitField0_ &= ~8;
            }

            private void clearGatheredData() {
                this.gatheredData_ = null;
                this.bitField0_ &= ~2;
            }

            private void clearKey() {
                this.key_ = null;
                this.bitField0_ &= ~1;
            }

            private void clearLinkId() {
                this.bitField0_ &= ~4;
                this.linkId_ = 0;
            }

            public static Query getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private void mergeFallbackKey(Key value) {
                value.getClass();
                Key existingFallbackKey = this.fallbackKey_;
                if (existingFallbackKey != null && existingFallbackKey != Key.getDefaultInstance()) {
                    this.fallbackKey_ = Key.newBuilder(this.fallbackKey_).mergeFrom(value).buildPartial();
                } else {
                    this.fallbackKey_ = value;
                }
                this.bitField0_ |= 8;
            }

            private void mergeGatheredData(GatheredData value) {
                value.getClass();
                GatheredData existingGatheredData = this.gatheredData_;
                if (existingGatheredData != null && existingGatheredData != GatheredData.getDefaultInstance()) {
                    this.gatheredData_ = GatheredData.newBuilder(this.gatheredData_).mergeFrom(value)
                            .buildPartial();
                } else {
                    this.gatheredData_ = value;
                }
                this.bitField0_ |= 2;
            }

            private void mergeKey(Key value) {
                value.getClass();
                Key existingKey = this.key_;
                if (existingKey != null && existingKey != Key.getDefaultInstance()) {
                    this.key_ = Key.newBuilder(this.key_).mergeFrom(value).buildPartial();
                } else {
                    this.key_ = value;
                }
                this.bitField0_ |= 1;
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Query parseDelimitedFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }

            public static Query parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }

            public static Parser<Query> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setFallbackKey(Key value) {
                value.getClass();
                this.fallbackKey_ = value;
                this.bitField0_ |= 8;
            }

            private void setGatheredData(GatheredData value) {
                value.getClass();
                this.gatheredData_ = value;
                this.bitField0_ |= 2;
            }

            private void setKey(Key value) {
                value.getClass();
                this.key_ = value;
                this.bitField0_ |= 1;
            }

            private void setLinkId(int value) {
                this.bitField0_ |= 4;
                this.linkId_ = value;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Query();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = {"bitField0_", "key_", "gatheredData_", "linkId_", "fallbackKey_"};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                                "\u0001\u0004\0\u0001\u0001\u0004\u0004\0\0\u0003\u0001\u1509\0\u0002\u1409\u0001\u0003\u100b\u0002\u0004\u1409\u0003",
                                objects);
                    }
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER: {
                        // Double-checked locking so the parser is created only once.
                        Parser<Query> parser = PARSER;
                        if (parser == null) {
                            synchronized (Query.class) {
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
                        return this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public Key getFallbackKey() {
                Key fallbackKey = this.fallbackKey_;
                return fallbackKey == null ? Key.getDefaultInstance() : fallbackKey;
            }

            @Override
            public GatheredData getGatheredData() {
                GatheredData gatheredData = this.gatheredData_;
                return gatheredData == null ? GatheredData.getDefaultInstance() : gatheredData;
            }

            @Override
            public Key getKey() {
                Key key = this.key_;
                return key == null ? Key.getDefaultInstance() : key;
            }

            @Override
            public int getLinkId() {
                return this.linkId_;
            }

            @Override
            public boolean hasFallbackKey() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public boolean hasGatheredData() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasKey() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasLinkId() {
                return (this.bitField0_ & 4) != 0;
            }

            public static Builder newBuilder(Query query) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(query);
            }

            public static Query parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Query parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }

            public static Query parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Query parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Query parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Query parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Query parseFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
            }

            public static Query parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Query parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Query parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static final class Builder
                    extends GeneratedMessageLite.ExtendableBuilder<Query, Query.Builder>
                    implements QueryOrBuilder {
                public Builder clearLinkId() {
                    copyOnWrite();
                    ((Query) instance).clearLinkId();
                    return this;
                }

                public Builder clearFallbackKey() {
                    copyOnWrite();
                    ((Query) instance).clearFallbackKey();
                    return this;
                }

                public Builder clearGatheredData() {
                    copyOnWrite();
                    ((Query) instance).clearGatheredData();
                    return this;
                }

                public Builder clearKey() {
                    copyOnWrite();
                    ((Query) instance).clearKey();
                    return this;
                }

                @Override
                public Key getFallbackKey() {
                    return ((Query) instance).getFallbackKey();
                }

                @Override
                public Key getKey() {
                    return ((Query) instance).getKey();
                }

                @Override
                public int getLinkId() {
                    return ((Query) instance).getLinkId();
                }

                @Override
                public boolean hasFallbackKey() {
                    return ((Query) instance).hasFallbackKey();
                }

                @Override
                public boolean hasKey() {
                    return ((Query) instance).hasKey();
                }

                @Override
                public boolean hasLinkId() {
                    return ((Query) instance).hasLinkId();
                }

                public Builder mergeFallbackKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).mergeFallbackKey(value);
                    return this;
                }

                public Builder mergeGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Query) instance).mergeGatheredData(value);
                    return this;
                }

                public Builder mergeKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).mergeKey(value);
                    return this;
                }

                public Builder setFallbackKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).setFallbackKey(value);
                    return this;
                }

                public Builder setKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).setKey(value);
                    return this;
                }

                public Builder setLinkId(int value) {
                    copyOnWrite();
                    ((Query) instance).setLinkId(value);
                    return this;
                }

                private Builder() {
                    super(File.Query.DEFAULT_INSTANCE);
                }

                @Override
                public boolean hasGatheredData() {
                    return ((Query) instance).hasGatheredData();
                }

                @Override
                public GatheredData getGatheredData() {
                    return ((Query) instance).getGatheredData();
                }

                public Builder setGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Query) instance).setGatheredData(value);
                    return this;
                }

                public Builder setFallbackKey(Key.Builder builder) {
                    copyOnWrite();
                    ((Query) instance).setFallbackKey(builder.build());
                    return this;
                }

                public Builder setGatheredData(GatheredData.Builder builder) {
                    copyOnWrite();
                    ((Query) instance).setGatheredData(builder.build());
                    return this;
                }

                public Builder setKey(Key.Builder builder) {
                    copyOnWrite();
                    ((Query) instance).setKey(builder.build());
                    return this;
                }
            }
        }

        public static final class GatheredData
                extends GeneratedMessageLite<GatheredData, GatheredData.Builder>
                implements GatheredDataOrBuilder {
            public static final int IDENTITY_NAME_FIELD_NUMBER = 1;
            public static final int FILE_NAME_FIELD_NUMBER = 2;
            public static final int PATH_CODE_FIELD_NUMBER = 3;
            public static final int FILE_PATH_FIELD_NUMBER = 4;
            public static final int FILE_SIZE_FIELD_NUMBER = 5;
            public static final int FILE_TYPE_FIELD_NUMBER = 6;
            public static final int TIME_STAMP_FIELD_NUMBER = 7;
            public static final int DOWNLOAD_URL_FIELD_NUMBER = 8;
            public static final int ACTION_TAKEN_FIELD_NUMBER = 9;
            public static final int ALT_KEYS_FIELD_NUMBER = 10;
            public static final int DETECTION_NAMES_FIELD_NUMBER = 11;
            public static final int ML_FEATURES_FIELD_NUMBER = 12;
            public static final int PE_INFO_FIELD_NUMBER = 13;
            public static final int PE_HASH_FIELD_NUMBER = 14;
            public static final int AUTHENTICODE_SIGNATURE_FIELD_NUMBER = 15;
            public static final int PE_NOT_SIGNED_FIELD_NUMBER = 16;
            public static final int ADDITIONAL_TELEMETRY_FIELD_NUMBER = 17;
            public static final int CLIENT_SAMPLING_RATE_FIELD_NUMBER = 18;
            private static final GatheredData DEFAULT_INSTANCE;
            private static volatile Parser<GatheredData> PARSER;

            static {
                GatheredData gatheredData = new GatheredData();
                DEFAULT_INSTANCE = gatheredData;
                GeneratedMessageLite.registerDefaultInstance(GatheredData.class, gatheredData);
            }

            private byte memoizedIsInitialized;
            private int bitField0_;
            private String identityName_;
            private String fileName_;
            private int pathCode_;
            private String filePath_;
            private long fileSize_;
            private int fileType_;
            private int timeStamp_;
            private String downloadUrl_;
            private int actionTaken_;
            private Internal.ProtobufList<Key> altKeys_;
            private Internal.ProtobufList<String> detectionNames_;
            private MLFeatures mlFeatures_;
            private Internal.ProtobufList<PEInfo> peInfo_;
            private Internal.ProtobufList<PEHash> peHash_;
            private Internal.ProtobufList<AuthenticodeSignature> authenticodeSignature_;
            private boolean peNotSigned_;
            private String additionalTelemetry_;
            private int clientSamplingRate_;

            private GatheredData() {
                this.memoizedIsInitialized = 2;
                this.identityName_ = "";
                this.fileName_ = "";
                this.filePath_ = "";
                this.altKeys_ = GeneratedMessageLite.emptyProtobufList();
                this.detectionNames_ = GeneratedMessageLite.emptyProtobufList();
                this.peInfo_ = GeneratedMessageLite.emptyProtobufList();
                this.peHash_ = GeneratedMessageLite.emptyProtobufList();
                this.authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
                this.downloadUrl_ = "";
                this.additionalTelemetry_ = "";
            }

            private void addAllAltKeys(Iterable<? extends Key> iterable) {
                ensureAltKeysIsMutable();
                AbstractMessageLite.addAll(iterable, this.altKeys_);
            }

            private void addAllAuthenticodeSignature(Iterable<? extends AuthenticodeSignature> iterable) {
                ensureAuthenticodeSignatureIsMutable();
                AbstractMessageLite.addAll(iterable, this.authenticodeSignature_);
            }

            private void addAllDetectionNames(Iterable<String> iterable) {
                ensureDetectionNamesIsMutable();
                AbstractMessageLite.addAll(iterable, this.detectionNames_);
            }

            private void addAllPeHash(Iterable<? extends PEHash> iterable) {
                ensurePeHashIsMutable();
                AbstractMessageLite.addAll(iterable, this.peHash_);
            }

            private void addAllPeInfo(Iterable<? extends PEInfo> iterable) {
                ensurePeInfoIsMutable();
                AbstractMessageLite.addAll(iterable, this.peInfo_);
            }

            private void addAltKeys(Key key) {
                key.getClass();
                ensureAltKeysIsMutable();
                this.altKeys_.add(key);
            }

            private void addAuthenticodeSignature(AuthenticodeSignature signature) {
                signature.getClass();
                ensureAuthenticodeSignatureIsMutable();
                this.authenticodeSignature_.add(signature);
            }

            private void addDetectionNames(String value) {
                value.getClass();
                ensureDetectionNamesIsMutable();
                this.detectionNames_.add(value);
            }

            private void addDetectionNamesBytes(ByteString value) {
                ensureDetectionNamesIsMutable();
                this.detectionNames_.add(value.toStringUtf8());
            }

            private void addPeHash(PEHash hash) {
                hash.getClass();
                ensurePeHashIsMutable();
                this.peHash_.add(hash);
            }

            private void addPeInfo(PEInfo info) {
                info.getClass();
                ensurePeInfoIsMutable();
                this.peInfo_.add(info);
            }

            private void clearActionTaken() {
                this.bitField0_ &= ~0x100;
                this.actionTaken_ = 0;
            }

            private void clearAdditionalTelemetry() {
                this.bitField0_ &= ~0x800;
                this.additionalTelemetry_ = getDefaultInstance().getAdditionalTelemetry();
            }

            private void clearAltKeys() {
                this.altKeys_ = GeneratedMessageLite.emptyProtobufList();
            }

            private void clearAuthenticodeSignature() {
                this.authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
            }

            private void clearClientSamplingRate() {
                this.bitField0_ &= ~0x1000;
                this.clientSamplingRate_ = 0;
            }

            private void clearDetectionNames() {
                this.detectionNames_ = GeneratedMessageLite.emptyProtobufList();
            }
        }
    }
}
