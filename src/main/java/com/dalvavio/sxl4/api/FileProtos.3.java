package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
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
        @java.lang.Override
        MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class File extends GeneratedMessageLite<File, File.Builder> implements FileOrBuilder {
        private static volatile Parser<File> PARSER;
        private static final File DEFAULT_INSTANCE = new File();

        public static final class Builder extends GeneratedMessageLite.Builder<File, Builder> implements FileOrBuilder {
            private Builder() {
                super(File.DEFAULT_INSTANCE);
            }
        }

        public interface ResultOrBuilder extends MessageLiteOrBuilder {
            @java.lang.Override
            MessageLite getDefaultInstanceForType();

            Result.Detection getDetection();

            <Type> Type getExtension(ExtensionLite<Result, Type> extension);

            <Type> Type getExtension(ExtensionLite<Result, List<Type>> extension, int index);

            <Type> int getExtensionCount(ExtensionLite<Result, List<Type>> extension);

            Result.Submit getObsoleteAction();

            Result.Detection.DetectionStatus getObsoleteDetection();

            String getObsoleteIdentityName();

            ByteString getObsoleteIdentityNameBytes();

            ReputationProtos.Reputation getReputation();

            Result.StatusCode getStatusCode();

            Result.Submit getSubmit();

            int getTtl();

            boolean hasDetection();

            <Type> boolean hasExtension(ExtensionLite<Result, Type> extension);

            boolean hasObsoleteAction();

            boolean hasObsoleteDetection();

            boolean hasObsoleteIdentityName();

            boolean hasReputation();

            boolean hasStatusCode();

            boolean hasSubmit();

            boolean hasTtl();

            @java.lang.Override
            boolean isInitialized();
        }

        public static final class Feedback extends GeneratedMessageLite<Feedback, Feedback.Builder>
                implements FeedbackOrBuilder {
            public static final int FALLBACK_KEY_FIELD_NUMBER = 5;
            public static final int GATHERED_DATA_FIELD_NUMBER = 2;
            public static final int KEY_FIELD_NUMBER = 1;
            public static final int LINK_ID_FIELD_NUMBER = 4;
            private static volatile Parser<Feedback> PARSER;
            public static final int RESULT_FIELD_NUMBER = 3;
            private static final Feedback DEFAULT_INSTANCE = new Feedback();
            // Presence bits: key 0x1, gatheredData 0x2, result 0x4, linkId 0x8, fallbackKey 0x10
            private int bitField0_;
            private Key fallbackKey_;
            private GatheredData gatheredData_;
            private Key key_;
            private int linkId_;
            private Result result_;
            // 2 = not yet computed, 1 = initialized, 0 = not initialized
            private byte memoizedIsInitialized = 2;

            static {
                GeneratedMessageLite.registerDefaultInstance(Feedback.class, DEFAULT_INSTANCE);
            }

            private Feedback() {
            }

            private void clearFallbackKey() {
                fallbackKey_ = null;
                bitField0_ &= ~0x10;
            }

            private void clearGatheredData() {
                gatheredData_ = null;
                bitField0_ &= ~2;
            }

            private void clearKey() {
                key_ = null;
                bitField0_ &= ~1;
            }

            private void clearLinkId() {
                bitField0_ &= ~8;
                linkId_ = 0;
            }

            private void clearResult() {
                result_ = null;
                bitField0_ &= ~4;
            }

            public static Feedback getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private void mergeFallbackKey(Key value) {
                value.getClass();
                Key current = this.fallbackKey_;
                if (current != null && current != Key.getDefaultInstance()) {
                    this.fallbackKey_ = Key.newBuilder(this.fallbackKey_).mergeFrom(value).buildPartial();
                } else {
                    this.fallbackKey_ = value;
                }
                bitField0_ |= 0x10;
            }

            private void mergeGatheredData(GatheredData value) {
                value.getClass();
                GatheredData current = this.gatheredData_;
                if (current != null && current != GatheredData.getDefaultInstance()) {
                    this.gatheredData_ = GatheredData.newBuilder(this.gatheredData_).mergeFrom(value)
                            .buildPartial();
                } else {
                    this.gatheredData_ = value;
                }
                bitField0_ |= 2;
            }

            private void mergeKey(Key value) {
                value.getClass();
                Key current = this.key_;
                if (current != null && current != Key.getDefaultInstance()) {
                    this.key_ = Key.newBuilder(this.key_).mergeFrom(value).buildPartial();
                } else {
                    this.key_ = value;
                }
                bitField0_ |= 1;
            }

            private void mergeResult(Result value) {
                value.getClass();
                Result current = this.result_;
                if (current != null && current != Result.getDefaultInstance()) {
                    this.result_ = Result.newBuilder(this.result_).mergeFrom(value).buildPartial();
                } else {
                    this.result_ = value;
                }
                bitField0_ |= 4;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Feedback parseDelimitedFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }

            public static Feedback parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }

            public static Parser<Feedback> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setFallbackKey(Key value) {
                value.getClass();
                this.fallbackKey_ = value;
                bitField0_ |= 0x10;
            }

            private void setGatheredData(GatheredData value) {
                value.getClass();
                this.gatheredData_ = value;
                bitField0_ |= 2;
            }

            private void setKey(Key value) {
                value.getClass();
                this.key_ = value;
                bitField0_ |= 1;
            }

            private void setLinkId(int value) {
                bitField0_ |= 8;
                this.linkId_ = value;
            }

            private void setResult(Result value) {
                value.getClass();
                this.result_ = value;
                bitField0_ |= 4;
            }

            @java.lang.Override
            protected final Object dynamicMethod(
                    GeneratedMessageLite.MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Feedback();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                                "bitField0_",
                                "key_",
                                "gatheredData_",
                                "result_",
                                "linkId_",
                                "fallbackKey_"
                        };
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                                "\u0001\u0005\0\u0001\u0001\u0005\u0005\0\0\u0004\u0001\u1509\0\u0002\u1409\u0001\u0003\u1409\u0002\u0004\u100b\u0003\u0005\u1409\u0004",
                                objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        Parser<Feedback> parser = PARSER;
                        if (parser == null) {
                            synchronized (Feedback.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser<Feedback>(DEFAULT_INSTANCE);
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
                        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    }
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @java.lang.Override
            public Key getFallbackKey() {
                return fallbackKey_ == null ? Key.getDefaultInstance() : fallbackKey_;
            }

            @java.lang.Override
            public GatheredData getGatheredData() {
                return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
            }

            @java.lang.Override
            public Key getKey() {
                return key_ == null ? Key.getDefaultInstance() : key_;
            }

            @java.lang.Override
            public int getLinkId() {
                return linkId_;
            }

            @java.lang.Override
            public Result getResult() {
                return result_ == null ? Result.getDefaultInstance() : result_;
            }

            @java.lang.Override
            public boolean hasFallbackKey() {
                return (bitField0_ & 0x10) != 0;
            }

            @java.lang.Override
            public boolean hasGatheredData() {
                return (bitField0_ & 2) != 0;
            }

            @java.lang.Override
            public boolean hasKey() {
                return (bitField0_ & 1) != 0;
            }

            @java.lang.Override
            public boolean hasLinkId() {
                return (bitField0_ & 8) != 0;
            }

            @java.lang.Override
            public boolean hasResult() {
                return (bitField0_ & 4) != 0;
            }

            public static Builder newBuilder(Feedback prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Feedback parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Feedback parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }

            public static Feedback parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
            }

            public static Feedback parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Feedback parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Feedback parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Feedback, Builder>
                    implements FeedbackOrBuilder {
                public Builder clearFallbackKey() {
                    copyOnWrite();
                    instance.clearFallbackKey();
                    return this;
                }

                public Builder clearGatheredData() {
                    copyOnWrite();
                    instance.clearGatheredData();
                    return this;
                }

                public Builder clearKey() {
                    copyOnWrite();
                    instance.clearKey();
                    return this;
                }

                public Builder clearLinkId() {
                    copyOnWrite();
                    instance.clearLinkId();
                    return this;
                }

                public Builder clearResult() {
                    copyOnWrite();
                    instance.clearResult();
                    return this;
                }

                @java.lang.Override
                public Key getFallbackKey() {
                    return instance.getFallbackKey();
                }

                @java.lang.Override
                public GatheredData getGatheredData() {
                    return instance.getGatheredData();
                }

                @java.lang.Override
                public Key getKey() {
                    return instance.getKey();
                }

                @java.lang.Override
                public int getLinkId() {
                    return instance.getLinkId();
                }

                @java.lang.Override
                public Result getResult() {
                    return instance.getResult();
                }

                @java.lang.Override
                public boolean hasFallbackKey() {
                    return instance.hasFallbackKey();
                }

                @java.lang.Override
                public boolean hasGatheredData() {
                    return instance.hasGatheredData();
                }

                @java.lang.Override
                public boolean hasKey() {
                    return instance.hasKey();
                }

                @java.lang.Override
                public boolean hasLinkId() {
                    return instance.hasLinkId();
                }

                @java.lang.Override
                public boolean hasResult() {
                    return instance.hasResult();
                }

                public Builder mergeFallbackKey(Key key) {
                    copyOnWrite();
                    instance.mergeFallbackKey(key);
                    return this;
                }

                public Builder mergeGatheredData(GatheredData data) {
                    copyOnWrite();
                    instance.mergeGatheredData(data);
                    return this;
                }

                public Builder mergeKey(Key key) {
                    copyOnWrite();
                    instance.mergeKey(key);
                    return this;
                }

                public Builder mergeResult(Result result) {
                    copyOnWrite();
                    instance.mergeResult(result);
                    return this;
                }

                public Builder setFallbackKey(Key key) {
                    copyOnWrite();
                    instance.setFallbackKey(key);
                    return this;
                }

                public Builder setGatheredData(GatheredData data) {
                    copyOnWrite();
                    instance.setGatheredData(data);
                    return this;
                }

                public Builder setKey(Key key) {
                    copyOnWrite();
                    instance.setKey(key);
                    return this;
                }

                public Builder setLinkId(int value) {
                    copyOnWrite();
                    instance.setLinkId(value);
                    return this;
                }

                public Builder setResult(Result result) {
                    copyOnWrite();
                    instance.setResult(result);
                    return this;
                }

                private Builder() {
                    super(Feedback.DEFAULT_INSTANCE);
                }

                public Builder setFallbackKey(Key.Builder builder) {
                    copyOnWrite();
                    instance.setFallbackKey(builder.build());
                    return this;
                }

                public Builder setGatheredData(GatheredData.Builder builder) {
                    copyOnWrite();
                    instance.setGatheredData(builder.build());
                    return this;
                }

                public Builder setKey(Key.Builder builder) {
                    copyOnWrite();
                    instance.setKey(builder.build());
                    return this;
                }

                public Builder setResult(Result.Builder builder) {
                    copyOnWrite();
                    instance.setResult(builder.build());
                    return this;
                }
            }
        }

        public interface FeedbackOrBuilder extends MessageLiteOrBuilder {
            @java.lang.Override
            MessageLite getDefaultInstanceForType();

            Key getFallbackKey();

            GatheredData getGatheredData();

            Key getKey();

            int getLinkId();

            Result getResult();

            boolean hasFallbackKey();

            boolean hasGatheredData();

            boolean hasKey();

            boolean hasLinkId();

            boolean hasResult();

            @java.lang.Override
            boolean isInitialized();
        }

        public static final class Result extends GeneratedMessageLite.ExtendableMessage<Result, Result.Builder>
                implements ResultOrBuilder {
            public static final int DETECTION_FIELD_NUMBER = 7;
            public static final int OBSOLETE_ACTION_FIELD_NUMBER = 3;
            public static final int OBSOLETE_DETECTION_FIELD_NUMBER = 1;
            public static final int OBSOLETE_IDENTITY_NAME_FIELD_NUMBER = 2;
            private static volatile Parser<Result> PARSER;
            public static final int REPUTATION_FIELD_NUMBER = 4;
            public static final int STATUS_CODE_FIELD_NUMBER = 6;
            public static final int SUBMIT_FIELD_NUMBER = 8;
            public static final int TTL_FIELD_NUMBER = 5;
            private static final Result DEFAULT_INSTANCE = new Result();
            // Presence bits: detection 0x1, submit 0x2, reputation 0x4, ttl 0x8, statusCode 0x10,
            // obsoleteDetection 0x20, obsoleteIdentityName 0x40, obsoleteAction 0x80
            private int bitField0_;
            private Detection detection_;
            private ReputationProtos.Reputation reputation_;
            private byte memoizedIsInitialized = 2;
            private int submit_ = 1;
            private int ttl_ = 300;
            private int statusCode_ = 1;
            private int obsoleteDetection_ = 1;
            private String obsoleteIdentityName_ = "";
            private int obsoleteAction_ = 1;

            static {
                GeneratedMessageLite.registerDefaultInstance(Result.class, DEFAULT_INSTANCE);
            }

            private Result() {
            }

            private void clearDetection() {
                detection_ = null;
                bitField0_ &= ~1;
            }

            private void clearObsoleteAction() {
                bitField0_ &= ~0x80;
                obsoleteAction_ = 1;
            }

            private void clearObsoleteDetection() {
                bitField0_ &= ~0x20;
                obsoleteDetection_ = 1;
            }

            private void clearObsoleteIdentityName() {
                bitField0_ &= ~0x40;
                obsoleteIdentityName_ = getDefaultInstance().getObsoleteIdentityName();
            }

            private void clearReputation() {
                reputation_ = null;
                bitField0_ &= ~4;
            }

            private void clearStatusCode() {
                bitField0_ &= ~0x10;
                statusCode_ = 1;
            }

            private void clearSubmit() {
                bitField0_ &= ~2;
                submit_ = 1;
            }

            private void clearTtl() {
                bitField0_ &= ~8;
                ttl_ = 300;
            }

            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private void mergeDetection(Detection value) {
                value.getClass();
                Detection current = this.detection_;
                if (current != null && current != Detection.getDefaultInstance()) {
                    this.detection_ = Detection.newBuilder(this.detection_).mergeFrom(value).buildPartial();
                } else {
                    this.detection_ = value;
                }
                bitField0_ |= 1;
            }

            private void mergeReputation(ReputationProtos.Reputation value) {
                value.getClass();
                ReputationProtos.Reputation current = this.reputation_;
                if (current != null && current != ReputationProtos.Reputation.getDefaultInstance()) {
                    this.reputation_ = ReputationProtos.Reputation.newBuilder(this.reputation_).mergeFrom(value)
                            .buildPartial();
                } else {
                    this.reputation_ = value;
                }
                bitField0_ |= 4;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Result parseDelimitedFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }

            public static Result parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }

            public static Parser<Result> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setDetection(Detection value) {
                value.getClass();
                this.detection_ = value;
                bitField0_ |= 1;
            }

            private void setObsoleteAction(Submit submit) {
                obsoleteAction_ = submit.getNumber();
                bitField0_ |= 0x80;
            }

            private void setObsoleteDetection(Detection.DetectionStatus status) {
                obsoleteDetection_ = status.getNumber();
                bitField0_ |= 0x20;
            }

            private void setObsoleteIdentityName(String value) {
                value.getClass();
                bitField0_ |= 0x40;
                this.obsoleteIdentityName_ = value;
            }

            private void setObsoleteIdentityNameBytes(ByteString value) {
                obsoleteIdentityName_ = value.toStringUtf8();
                bitField0_ |= 0x40;
            }

            private void setReputation(ReputationProtos.Reputation value) {
                value.getClass();
                this.reputation_ = value;
                bitField0_ |= 4;
            }

            private void setStatusCode(StatusCode code) {
                statusCode_ = code.getNumber();
                bitField0_ |= 0x10;
            }

            private void setSubmit(Submit submit) {
                submit_ = submit.getNumber();
                bitField0_ |= 2;
            }

            private void setTtl(int value) {
                bitField0_ |= 8;
                this.ttl_ = value;
            }
        }
    }
}
