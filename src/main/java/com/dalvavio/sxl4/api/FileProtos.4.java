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

public final class FileProtos {

    public interface FileOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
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
            @Override
            MessageLite getDefaultInstanceForType();

            Result.Detection getDetection();

            Object getExtension(ExtensionLite extension);

            Object getExtension(ExtensionLite extension, int index);

            int getExtensionCount(ExtensionLite extension);

            Result.Submit getObsoleteAction();

            Result.Detection.DetectionStatus getObsoleteDetection();

            String getObsoleteIdentityName();

            ByteString getObsoleteIdentityNameBytes();

            ReputationProtos.Reputation getReputation();

            Result.StatusCode getStatusCode();

            Result.Submit getSubmit();

            int getTtl();

            boolean hasDetection();

            boolean hasExtension(ExtensionLite extension);

            boolean hasObsoleteAction();

            boolean hasObsoleteDetection();

            boolean hasObsoleteIdentityName();

            boolean hasReputation();

            boolean hasStatusCode();

            boolean hasSubmit();

            boolean hasTtl();

            @Override
            boolean isInitialized();
        }

        public static final class Result extends GeneratedMessageLite.ExtendableMessage<Result, Result.Builder>
                implements ResultOrBuilder {
            private static volatile Parser<Result> PARSER;
            private static final Result DEFAULT_INSTANCE = new Result();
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

            public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<Result, Builder>
                    implements ResultOrBuilder {
                public Builder clearDetection() {
                    copyOnWrite();
                    ((Result) this.instance).clearDetection();
                    return this;
                }

                public Builder clearObsoleteAction() {
                    copyOnWrite();
                    ((Result) this.instance).clearObsoleteAction();
                    return this;
                }

                public Builder clearObsoleteDetection() {
                    copyOnWrite();
                    ((Result) this.instance).clearObsoleteDetection();
                    return this;
                }

                public Builder clearObsoleteIdentityName() {
                    copyOnWrite();
                    ((Result) this.instance).clearObsoleteIdentityName();
                    return this;
                }

                public Builder clearReputation() {
                    copyOnWrite();
                    ((Result) this.instance).clearReputation();
                    return this;
                }

                public Builder clearStatusCode() {
                    copyOnWrite();
                    ((Result) this.instance).clearStatusCode();
                    return this;
                }

                public Builder clearSubmit() {
                    copyOnWrite();
                    ((Result) this.instance).clearSubmit();
                    return this;
                }

                public Builder clearTtl() {
                    copyOnWrite();
                    ((Result) this.instance).clearTtl();
                    return this;
                }

                @Override
                public Detection getDetection() {
                    return ((Result) this.instance).getDetection();
                }

                @Override
                public Submit getObsoleteAction() {
                    return ((Result) this.instance).getObsoleteAction();
                }

                @Override
                public Detection.DetectionStatus getObsoleteDetection() {
                    return ((Result) this.instance).getObsoleteDetection();
                }

                @Override
                public String getObsoleteIdentityName() {
                    return ((Result) this.instance).getObsoleteIdentityName();
                }

                @Override
                public ByteString getObsoleteIdentityNameBytes() {
                    return ((Result) this.instance).getObsoleteIdentityNameBytes();
                }

                @Override
                public ReputationProtos.Reputation getReputation() {
                    return ((Result) this.instance).getReputation();
                }

                @Override
                public StatusCode getStatusCode() {
                    return ((Result) this.instance).getStatusCode();
                }

                @Override
                public Submit getSubmit() {
                    return ((Result) this.instance).getSubmit();
                }

                @Override
                public int getTtl() {
                    return ((Result) this.instance).getTtl();
                }

                @Override
                public boolean hasDetection() {
                    return ((Result) this.instance).hasDetection();
                }

                @Override
                public boolean hasObsoleteAction() {
                    return ((Result) this.instance).hasObsoleteAction();
                }

                @Override
                public boolean hasObsoleteDetection() {
                    return ((Result) this.instance).hasObsoleteDetection();
                }

                @Override
                public boolean hasObsoleteIdentityName() {
                    return ((Result) this.instance).hasObsoleteIdentityName();
                }

                @Override
                public boolean hasReputation() {
                    return ((Result) this.instance).hasReputation();
                }

                @Override
                public boolean hasStatusCode() {
                    return ((Result) this.instance).hasStatusCode();
                }

                @Override
                public boolean hasSubmit() {
                    return ((Result) this.instance).hasSubmit();
                }

                @Override
                public boolean hasTtl() {
                    return ((Result) this.instance).hasTtl();
                }

                public Builder mergeDetection(Detection detection) {
                    copyOnWrite();
                    ((Result) this.instance).mergeDetection(detection);
                    return this;
                }

                public Builder mergeReputation(ReputationProtos.Reputation reputation) {
                    copyOnWrite();
                    ((Result) this.instance).mergeReputation(reputation);
                    return this;
                }

                public Builder setDetection(Detection.Builder builder) {
                    copyOnWrite();
                    ((Result) this.instance).setDetection(builder.build());
                    return this;
                }

                public Builder setDetection(Detection detection) {
                    copyOnWrite();
                    ((Result) this.instance).setDetection(detection);
                    return this;
                }

                public Builder setObsoleteAction(Submit submit) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteAction(submit);
                    return this;
                }

                public Builder setObsoleteDetection(Detection.DetectionStatus detectionStatus) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteDetection(detectionStatus);
                    return this;
                }

                public Builder setObsoleteIdentityName(String str) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteIdentityName(str);
                    return this;
                }

                public Builder setObsoleteIdentityNameBytes(ByteString byteString) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteIdentityNameBytes(byteString);
                    return this;
                }

                public Builder setReputation(ReputationProtos.Reputation.Builder builder) {
                    copyOnWrite();
                    ((Result) this.instance).setReputation(builder.build());
                    return this;
                }

                public Builder setReputation(ReputationProtos.Reputation reputation) {
                    copyOnWrite();
                    ((Result) this.instance).setReputation(reputation);
                    return this;
                }

                public Builder setStatusCode(StatusCode statusCode) {
                    copyOnWrite();
                    ((Result) this.instance).setStatusCode(statusCode);
                    return this;
                }

                public Builder setSubmit(Submit submit) {
                    copyOnWrite();
                    ((Result) this.instance).setSubmit(submit);
                    return this;
                }

                public Builder setTtl(int i) {
                    copyOnWrite();
                    ((Result) this.instance).setTtl(i);
                    return this;
                }

                private Builder() {
                    super(Result.DEFAULT_INSTANCE);
                }
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Result();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objArr = new Object[]{"bitField0_", "obsoleteDetection_", Detection.DetectionStatus.internalGetVerifier(), "obsoleteIdentityName_", "obsoleteAction_", Submit.internalGetVerifier(), "reputation_", "ttl_", "statusCode_", StatusCode.internalGetVerifier(), "detection_", "submit_", Submit.internalGetVerifier()};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\b\0\u0001\u0001\b\b\0\0\u0002\u0001\u100c\u0005\u0002\u1008\u0006\u0003\u100c\u0007\u0004\u1409\u0002\u0005\u100b\u0003\u0006\u100c\u0004\u0007\u1409\0\b\u100c\u0001", objArr);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Result> parser = PARSER;
                        if (parser == null) {
                            synchronized (Result.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return Byte.valueOf(this.memoizedIsInitialized);
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (obj == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public Detection getDetection() {
                Detection detection = this.detection_;
                return detection == null ? Detection.getDefaultInstance() : detection;
            }

            @Override
            public Submit getObsoleteAction() {
                Submit submit = Submit.forNumber(this.obsoleteAction_);
                return submit == null ? Submit.SUBMIT_FILE_OR_DATA : submit;
            }

            @Override
            public Detection.DetectionStatus getObsoleteDetection() {
                Detection.DetectionStatus detectionStatus = Detection.DetectionStatus.forNumber(this.obsoleteDetection_);
                return detectionStatus == null ? Detection.DetectionStatus.UNKNOWN : detectionStatus;
            }

            @Override
            public String getObsoleteIdentityName() {
                return this.obsoleteIdentityName_;
            }

            @Override
            public ByteString getObsoleteIdentityNameBytes() {
                return ByteString.copyFromUtf8(this.obsoleteIdentityName_);
            }

            @Override
            public ReputationProtos.Reputation getReputation() {
                ReputationProtos.Reputation reputation = this.reputation_;
                return reputation == null ? ReputationProtos.Reputation.getDefaultInstance() : reputation;
            }

            @Override
            public StatusCode getStatusCode() {
                StatusCode statusCode = StatusCode.forNumber(this.statusCode_);
                return statusCode == null ? StatusCode.SUCCESS : statusCode;
            }

            @Override
            public Submit getSubmit() {
                Submit submit = Submit.forNumber(this.submit_);
                return submit == null ? Submit.SUBMIT_FILE_OR_DATA : submit;
            }

            @Override
            public int getTtl() {
                return this.ttl_;
            }

            @Override
            public boolean hasDetection() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasObsoleteAction() {
                return (this.bitField0_ & 0x80) != 0;
            }

            @Override
            public boolean hasObsoleteDetection() {
                return (this.bitField0_ & 0x20) != 0;
            }

            @Override
            public boolean hasObsoleteIdentityName() {
                return (this.bitField0_ & 0x40) != 0;
            }

            @Override
            public boolean hasReputation() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public boolean hasStatusCode() {
                return (this.bitField0_ & 0x10) != 0;
            }

            @Override
            public boolean hasSubmit() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasTtl() {
                return (this.bitField0_ & 8) != 0;
            }

            public static Builder newBuilder(Result result) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(result);
            }

            public static Result parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Result parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static Result parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static Result parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static Result parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            }

            public static Result parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
            }

            public static Result parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Result parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Result parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static Result parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
            }
        }
    }
}
