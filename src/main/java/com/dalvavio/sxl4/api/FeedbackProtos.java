package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FeedbackProtos {
    private FeedbackProtos() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public static final class Feedback extends
            GeneratedMessageLite<
                    Feedback, Feedback.Builder> implements
            FeedbackOrBuilder {
        private Feedback() {
        }
        public interface DataOrBuilder extends
                MessageLiteOrBuilder {
            java.util.List<FileProtos.File.Feedback> getFileFeedbackList();
            FileProtos.File.Feedback getFileFeedback(int index);
            int getFileFeedbackCount();
            java.util.List<UrlProtos.Url.Feedback> getUrlFeedbackList();
            UrlProtos.Url.Feedback getUrlFeedback(int index);
            int getUrlFeedbackCount();
            java.util.List<IpProtos.Ip.Feedback> getIpFeedbackList();
            IpProtos.Ip.Feedback getIpFeedback(int index);
            int getIpFeedbackCount();
            java.util.List<ApkProtos.Apk.Feedback> getApkFeedbackList();
            ApkProtos.Apk.Feedback getApkFeedback(int index);
            int getApkFeedbackCount();
        }
        public static final class Data extends
                com.google.protobuf.GeneratedMessageLite<
                        Data, Data.Builder> implements
                DataOrBuilder {
            private Data() {
                fileFeedback_ = emptyProtobufList();
                urlFeedback_ = emptyProtobufList();
                ipFeedback_ = emptyProtobufList();
                apkFeedback_ = emptyProtobufList();
            }
            private byte memoizedIsInitialized = 2;
            public static final int FILE_FEEDBACK_FIELD_NUMBER = 1;
            private com.google.protobuf.Internal.ProtobufList<
                    FileProtos.File.Feedback> fileFeedback_;
            public java.util.List<FileProtos.File.Feedback> getFileFeedbackList() {
                return fileFeedback_;
            }
            public java.util.List<? extends FileProtos.File.FeedbackOrBuilder>
            getFileFeedbackOrBuilderList() {
                return fileFeedback_;
            }
            @Override
            public int getFileFeedbackCount() {
                return fileFeedback_.size();
            }
            @Override
            public FileProtos.File.Feedback getFileFeedback(int index) {
                return fileFeedback_.get(index);
            }
            public FileProtos.File.FeedbackOrBuilder getFileFeedbackOrBuilder(
                    int index) {
                return fileFeedback_.get(index);
            }
            private void ensureFileFeedbackIsMutable() {
                com.google.protobuf.Internal.ProtobufList<FileProtos.File.Feedback> tmp = fileFeedback_;
                if (!tmp.isModifiable()) {
                    fileFeedback_ =
                            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
                }
            }
            private void setFileFeedback(
                    int index, FileProtos.File.Feedback value) {
                value.getClass();
                ensureFileFeedbackIsMutable();
                fileFeedback_.set(index, value);
            }
            private void addFileFeedback(FileProtos.File.Feedback value) {
                value.getClass();
                ensureFileFeedbackIsMutable();
                fileFeedback_.add(value);
            }
            private void addFileFeedback(
                    int index, FileProtos.File.Feedback value) {
                value.getClass();
                ensureFileFeedbackIsMutable();
                fileFeedback_.add(index, value);
            }
            private void addAllFileFeedback(
                    Iterable<? extends FileProtos.File.Feedback> values) {
                ensureFileFeedbackIsMutable();
                com.google.protobuf.AbstractMessageLite.addAll(
                        values, fileFeedback_);
            }
            private void clearFileFeedback() {
                fileFeedback_ = emptyProtobufList();
            }
            private void removeFileFeedback(int index) {
                ensureFileFeedbackIsMutable();
                fileFeedback_.remove(index);
            }
            public static final int URL_FEEDBACK_FIELD_NUMBER = 2;
            private com.google.protobuf.Internal.ProtobufList<
                    UrlProtos.Url.Feedback> urlFeedback_;
            @Override
            public java.util.List<UrlProtos.Url.Feedback> getUrlFeedbackList() {
                return urlFeedback_;
            }
            public java.util.List<? extends UrlProtos.Url.FeedbackOrBuilder>
            getUrlFeedbackOrBuilderList() {
                return urlFeedback_;
            }
            @Override
            public int getUrlFeedbackCount() {
                return urlFeedback_.size();
            }
            @Override
            public UrlProtos.Url.Feedback getUrlFeedback(int index) {
                return urlFeedback_.get(index);
            }
            public UrlProtos.Url.FeedbackOrBuilder getUrlFeedbackOrBuilder(
                    int index) {
                return urlFeedback_.get(index);
            }
            private void ensureUrlFeedbackIsMutable() {
                com.google.protobuf.Internal.ProtobufList<UrlProtos.Url.Feedback> tmp = urlFeedback_;
                if (!tmp.isModifiable()) {
                    urlFeedback_ =
                            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
                }
            }
            private void setUrlFeedback(
                    int index, UrlProtos.Url.Feedback value) {
                value.getClass();
                ensureUrlFeedbackIsMutable();
                urlFeedback_.set(index, value);
            }
            private void addUrlFeedback(UrlProtos.Url.Feedback value) {
                value.getClass();
                ensureUrlFeedbackIsMutable();
                urlFeedback_.add(value);
            }
            private void addUrlFeedback(
                    int index, UrlProtos.Url.Feedback value) {
                value.getClass();
                ensureUrlFeedbackIsMutable();
                urlFeedback_.add(index, value);
            }
            private void addAllUrlFeedback(
                    Iterable<? extends UrlProtos.Url.Feedback> values) {
                ensureUrlFeedbackIsMutable();
                com.google.protobuf.AbstractMessageLite.addAll(
                        values, urlFeedback_);
            }
            private void clearUrlFeedback() {
                urlFeedback_ = emptyProtobufList();
            }
            private void removeUrlFeedback(int index) {
                ensureUrlFeedbackIsMutable();
                urlFeedback_.remove(index);
            }
            public static final int IP_FEEDBACK_FIELD_NUMBER = 3;
            private com.google.protobuf.Internal.ProtobufList<
                    IpProtos.Ip.Feedback> ipFeedback_;
            @Override
            public java.util.List<IpProtos.Ip.Feedback> getIpFeedbackList() {
                return ipFeedback_;
            }
            public java.util.List<? extends IpProtos.Ip.FeedbackOrBuilder>
            getIpFeedbackOrBuilderList() {
                return ipFeedback_;
            }
            @Override
            public int getIpFeedbackCount() {
                return ipFeedback_.size();
            }
            @Override
            public IpProtos.Ip.Feedback getIpFeedback(int index) {
                return ipFeedback_.get(index);
            }
            public IpProtos.Ip.FeedbackOrBuilder getIpFeedbackOrBuilder(
                    int index) {
                return ipFeedback_.get(index);
            }
            private void ensureIpFeedbackIsMutable() {
                com.google.protobuf.Internal.ProtobufList<IpProtos.Ip.Feedback> tmp = ipFeedback_;
                if (!tmp.isModifiable()) {
                    ipFeedback_ =
                            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
                }
            }
            private void setIpFeedback(
                    int index, IpProtos.Ip.Feedback value) {
                value.getClass();
                ensureIpFeedbackIsMutable();
                ipFeedback_.set(index, value);
            }
            private void addIpFeedback(IpProtos.Ip.Feedback value) {
                value.getClass();
                ensureIpFeedbackIsMutable();
                ipFeedback_.add(value);
            }
            private void addIpFeedback(
                    int index, IpProtos.Ip.Feedback value) {
                value.getClass();
                ensureIpFeedbackIsMutable();
                ipFeedback_.add(index, value);
            }
            private void addAllIpFeedback(
                    Iterable<? extends IpProtos.Ip.Feedback> values) {
                ensureIpFeedbackIsMutable();
                com.google.protobuf.AbstractMessageLite.addAll(
                        values, ipFeedback_);
            }
            private void clearIpFeedback() {
                ipFeedback_ = emptyProtobufList();
            }
            private void removeIpFeedback(int index) {
                ensureIpFeedbackIsMutable();
                ipFeedback_.remove(index);
            }
            public static final int APK_FEEDBACK_FIELD_NUMBER = 4;
            private com.google.protobuf.Internal.ProtobufList<
                    ApkProtos.Apk.Feedback> apkFeedback_;
            @Override
            public java.util.List<ApkProtos.Apk.Feedback> getApkFeedbackList() {
                return apkFeedback_;
            }
            public java.util.List<? extends ApkProtos.Apk.FeedbackOrBuilder>
            getApkFeedbackOrBuilderList() {
                return apkFeedback_;
            }
            @Override
            public int getApkFeedbackCount() {
                return apkFeedback_.size();
            }
            @Override
            public ApkProtos.Apk.Feedback getApkFeedback(int index) {
                return apkFeedback_.get(index);
            }
            public ApkProtos.Apk.FeedbackOrBuilder getApkFeedbackOrBuilder(
                    int index) {
                return apkFeedback_.get(index);
            }
            private void ensureApkFeedbackIsMutable() {
                com.google.protobuf.Internal.ProtobufList<ApkProtos.Apk.Feedback> tmp = apkFeedback_;
                if (!tmp.isModifiable()) {
                    apkFeedback_ =
                            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
                }
            }
            private void setApkFeedback(
                    int index, ApkProtos.Apk.Feedback value) {
                value.getClass();
                ensureApkFeedbackIsMutable();
                apkFeedback_.set(index, value);
            }
            private void addApkFeedback(ApkProtos.Apk.Feedback value) {
                value.getClass();
                ensureApkFeedbackIsMutable();
                apkFeedback_.add(value);
            }
            private void addApkFeedback(
                    int index, ApkProtos.Apk.Feedback value) {
                value.getClass();
                ensureApkFeedbackIsMutable();
                apkFeedback_.add(index, value);
            }
            private void addAllApkFeedback(
                    Iterable<? extends ApkProtos.Apk.Feedback> values) {
                ensureApkFeedbackIsMutable();
                com.google.protobuf.AbstractMessageLite.addAll(
                        values, apkFeedback_);
            }
            private void clearApkFeedback() {
                apkFeedback_ = emptyProtobufList();
            }
            private void removeApkFeedback(int index) {
                ensureApkFeedbackIsMutable();
                apkFeedback_.remove(index);
            }
            public static Data parseFrom(
                    ByteBuffer data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Data parseFrom(
                    ByteBuffer data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Data parseFrom(ByteString data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Data parseFrom(
                    ByteString data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Data parseFrom(byte[] data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Data parseFrom(
                    byte[] data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Data parseFrom(InputStream input)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
            public static Data parseFrom(
                    InputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Data parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static Data parseDelimitedFrom(
                    InputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Data parseFrom(com.google.protobuf.CodedInputStream input)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
            public static Data parseFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(Data prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Data, Builder> implements
                    DataOrBuilder {
                // Construct using com.dalvavio.sxl4.api.FeedbackProtos.Feedback.Data.newBuilder()
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }

                @Override
                public java.util.List<FileProtos.File.Feedback> getFileFeedbackList() {
                    return java.util.Collections.unmodifiableList(
                            instance.getFileFeedbackList());
                }
                @Override
                public int getFileFeedbackCount() {
                    return instance.getFileFeedbackCount();
                }
                @Override
                public FileProtos.File.Feedback getFileFeedback(int index) {
                    return instance.getFileFeedback(index);
                }
                public Builder setFileFeedback(
                        int index, FileProtos.File.Feedback value) {
                    copyOnWrite();
                    instance.setFileFeedback(index, value);
                    return this;
                }
                public Builder setFileFeedback(
                        int index, FileProtos.File.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.setFileFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addFileFeedback(FileProtos.File.Feedback value) {
                    copyOnWrite();
                    instance.addFileFeedback(value);
                    return this;
                }
                public Builder addFileFeedback(
                        int index, FileProtos.File.Feedback value) {
                    copyOnWrite();
                    instance.addFileFeedback(index, value);
                    return this;
                }
                public Builder addFileFeedback(
                        FileProtos.File.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addFileFeedback(builderForValue.build());
                    return this;
                }
                public Builder addFileFeedback(
                        int index, FileProtos.File.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addFileFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addAllFileFeedback(
                        Iterable<? extends FileProtos.File.Feedback> values) {
                    copyOnWrite();
                    instance.addAllFileFeedback(values);
                    return this;
                }
                public Builder clearFileFeedback() {
                    copyOnWrite();
                    instance.clearFileFeedback();
                    return this;
                }
                public Builder removeFileFeedback(int index) {
                    copyOnWrite();
                    instance.removeFileFeedback(index);
                    return this;
                }

                @Override
                public java.util.List<UrlProtos.Url.Feedback> getUrlFeedbackList() {
                    return java.util.Collections.unmodifiableList(
                            instance.getUrlFeedbackList());
                }
                @Override
                public int getUrlFeedbackCount() {
                    return instance.getUrlFeedbackCount();
                }
                @Override
                public UrlProtos.Url.Feedback getUrlFeedback(int index) {
                    return instance.getUrlFeedback(index);
                }
                public Builder setUrlFeedback(
                        int index, UrlProtos.Url.Feedback value) {
                    copyOnWrite();
                    instance.setUrlFeedback(index, value);
                    return this;
                }
                public Builder setUrlFeedback(
                        int index, UrlProtos.Url.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.setUrlFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addUrlFeedback(UrlProtos.Url.Feedback value) {
                    copyOnWrite();
                    instance.addUrlFeedback(value);
                    return this;
                }
                public Builder addUrlFeedback(
                        int index, UrlProtos.Url.Feedback value) {
                    copyOnWrite();
                    instance.addUrlFeedback(index, value);
                    return this;
                }
                public Builder addUrlFeedback(
                        UrlProtos.Url.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addUrlFeedback(builderForValue.build());
                    return this;
                }
                public Builder addUrlFeedback(
                        int index, UrlProtos.Url.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addUrlFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addAllUrlFeedback(
                        Iterable<? extends UrlProtos.Url.Feedback> values) {
                    copyOnWrite();
                    instance.addAllUrlFeedback(values);
                    return this;
                }
                public Builder clearUrlFeedback() {
                    copyOnWrite();
                    instance.clearUrlFeedback();
                    return this;
                }
                public Builder removeUrlFeedback(int index) {
                    copyOnWrite();
                    instance.removeUrlFeedback(index);
                    return this;
                }

                @Override
                public java.util.List<IpProtos.Ip.Feedback> getIpFeedbackList() {
                    return java.util.Collections.unmodifiableList(
                            instance.getIpFeedbackList());
                }
                @Override
                public int getIpFeedbackCount() {
                    return instance.getIpFeedbackCount();
                }
                @Override
                public IpProtos.Ip.Feedback getIpFeedback(int index) {
                    return instance.getIpFeedback(index);
                }
                public Builder setIpFeedback(
                        int index, IpProtos.Ip.Feedback value) {
                    copyOnWrite();
                    instance.setIpFeedback(index, value);
                    return this;
                }
                public Builder setIpFeedback(
                        int index, IpProtos.Ip.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.setIpFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addIpFeedback(IpProtos.Ip.Feedback value) {
                    copyOnWrite();
                    instance.addIpFeedback(value);
                    return this;
                }
                public Builder addIpFeedback(
                        int index, IpProtos.Ip.Feedback value) {
                    copyOnWrite();
                    instance.addIpFeedback(index, value);
                    return this;
                }
                public Builder addIpFeedback(
                        IpProtos.Ip.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addIpFeedback(builderForValue.build());
                    return this;
                }
                public Builder addIpFeedback(
                        int index, IpProtos.Ip.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addIpFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addAllIpFeedback(
                        Iterable<? extends IpProtos.Ip.Feedback> values) {
                    copyOnWrite();
                    instance.addAllIpFeedback(values);
                    return this;
                }
                public Builder clearIpFeedback() {
                    copyOnWrite();
                    instance.clearIpFeedback();
                    return this;
                }
                public Builder removeIpFeedback(int index) {
                    copyOnWrite();
                    instance.removeIpFeedback(index);
                    return this;
                }

                @Override
                public java.util.List<ApkProtos.Apk.Feedback> getApkFeedbackList() {
                    return java.util.Collections.unmodifiableList(
                            instance.getApkFeedbackList());
                }
                @Override
                public int getApkFeedbackCount() {
                    return instance.getApkFeedbackCount();
                }
                @Override
                public ApkProtos.Apk.Feedback getApkFeedback(int index) {
                    return instance.getApkFeedback(index);
                }
                public Builder setApkFeedback(
                        int index, ApkProtos.Apk.Feedback value) {
                    copyOnWrite();
                    instance.setApkFeedback(index, value);
                    return this;
                }
                public Builder setApkFeedback(
                        int index, ApkProtos.Apk.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.setApkFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addApkFeedback(ApkProtos.Apk.Feedback value) {
                    copyOnWrite();
                    instance.addApkFeedback(value);
                    return this;
                }
                public Builder addApkFeedback(
                        int index, ApkProtos.Apk.Feedback value) {
                    copyOnWrite();
                    instance.addApkFeedback(index, value);
                    return this;
                }
                public Builder addApkFeedback(
                        ApkProtos.Apk.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addApkFeedback(builderForValue.build());
                    return this;
                }
                public Builder addApkFeedback(
                        int index, ApkProtos.Apk.Feedback.Builder builderForValue) {
                    copyOnWrite();
                    instance.addApkFeedback(index, builderForValue.build());
                    return this;
                }
                public Builder addAllApkFeedback(
                        Iterable<? extends ApkProtos.Apk.Feedback> values) {
                    copyOnWrite();
                    instance.addAllApkFeedback(values);
                    return this;
                }
                public Builder clearApkFeedback() {
                    copyOnWrite();
                    instance.clearApkFeedback();
                    return this;
                }
                public Builder removeApkFeedback(int index) {
                    copyOnWrite();
                    instance.removeApkFeedback(index);
                    return this;
                }
            }
            @Override
            protected final Object dynamicMethod(
                    com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Data();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                                "fileFeedback_",
                                FileProtos.File.Feedback.class,
                                "urlFeedback_",
                                UrlProtos.Url.Feedback.class,
                                "ipFeedback_",
                                IpProtos.Ip.Feedback.class,
                                "apkFeedback_",
                                ApkProtos.Apk.Feedback.class,
                        };
                        String info =
                                "\u0001\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0004\u0004" +
                                        "\u0001\u041b\u0002\u041b\u0003\u041b\u0004\u041b";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        com.google.protobuf.Parser<Data> parser = PARSER;
                        if (parser == null) {
                            synchronized (Data.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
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
                        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    }
                }
                throw new UnsupportedOperationException();
            }


            private static final Data DEFAULT_INSTANCE;
            static {
                Data defaultInstance = new Data();
                DEFAULT_INSTANCE = defaultInstance;
                com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                        Data.class, defaultInstance);
            }

            public static Data getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private static volatile com.google.protobuf.Parser<Data> PARSER;

            public static com.google.protobuf.Parser<Data> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }
        public static final class Result extends
                GeneratedMessageLite <
                        Result, Result.Builder> implements
                ResultOrBuilder {
            private Result() {
            }
            public enum StatusCode
                    implements com.google.protobuf.Internal.EnumLite {
                /**
                 * <code>SUCCESS = 1;</code>
                 */
                SUCCESS(1),
                /**
                 * <code>INVALID_DATA = 2;</code>
                 */
                INVALID_DATA(2),
                ;

                /**
                 * <code>SUCCESS = 1;</code>
                 */
                public static final int SUCCESS_VALUE = 1;
                /**
                 * <code>INVALID_DATA = 2;</code>
                 */
                public static final int INVALID_DATA_VALUE = 2;


                @Override
                public final int getNumber() {
                    return value;
                }

                /**
                 * @param value The number of the enum to look for.
                 * @return The enum associated with the given number.
                 * @deprecated Use {@link #forNumber(int)} instead.
                 */
                @Deprecated
                public static StatusCode valueOf(int value) {
                    return forNumber(value);
                }

                public static StatusCode forNumber(int value) {
                    switch (value) {
                        case 1: return SUCCESS;
                        case 2: return INVALID_DATA;
                        default: return null;
                    }
                }

                public static com.google.protobuf.Internal.EnumLiteMap<StatusCode>
                internalGetValueMap() {
                    return internalValueMap;
                }
                private static final com.google.protobuf.Internal.EnumLiteMap<
                        StatusCode> internalValueMap =
                        new com.google.protobuf.Internal.EnumLiteMap<StatusCode>() {
                            @Override
                            public StatusCode findValueByNumber(int number) {
                                return StatusCode.forNumber(number);
                            }
                        };

                public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
                    return StatusCodeVerifier.INSTANCE;
                }

                private static final class StatusCodeVerifier implements
                        com.google.protobuf.Internal.EnumVerifier {
                    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();
                    @Override
                    public boolean isInRange(int number) {
                        return StatusCode.forNumber(number) != null;
                    }
                };

                private final int value;

                private StatusCode(int value) {
                    this.value = value;
                }
            }

            private int bitField0_;
            public static final int STATUS_CODE_FIELD_NUMBER = 1;
            private int statusCode_ = 1;
            @Override
            public boolean hasStatusCode() {
                return ((bitField0_ & 0x00000001) != 0);
            }
            @Override
            public StatusCode getStatusCode() {
                StatusCode result = StatusCode.forNumber(statusCode_);
                return result == null ? StatusCode.SUCCESS : result;
            }
            private void setStatusCode(StatusCode value) {
                statusCode_ = value.getNumber();
                bitField0_ |= 0x00000001;
            }
            private void clearStatusCode() {
                bitField0_ = (bitField0_ & ~0x00000001);
                statusCode_ = 1;
            }


            public static Result parseFrom(
                    ByteBuffer data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Result parseFrom(
                    ByteBuffer data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Result parseFrom(ByteString data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Result parseFrom(
                    ByteString data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Result parseFrom(byte[] data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Result parseFrom(
                    byte[] data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Result parseFrom(InputStream input)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
            public static Result parseFrom(
                    InputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Result parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static Result parseDelimitedFrom(
                    InputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Result parseFrom(com.google.protobuf.CodedInputStream input)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
            public static Result parseFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(Result prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Result, Builder> implements
                    ResultOrBuilder {
                // Construct using com.dalvavio.sxl4.api.FeedbackProtos.Feedback.Result.newBuilder()
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }


                @Override
                public boolean hasStatusCode() {
                    return instance.hasStatusCode();
                }
                @Override
                public StatusCode getStatusCode() {
                    return instance.getStatusCode();
                }
                public Builder setStatusCode(StatusCode value) {
                    copyOnWrite();
                    instance.setStatusCode(value);
                    return this;
                }
                public Builder clearStatusCode() {
                    copyOnWrite();
                    instance.clearStatusCode();
                    return this;
                }
            }
            @Override
            protected final Object dynamicMethod(
                    com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Result();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                                "bitField0_",
                                "statusCode_",
                                StatusCode.internalGetVerifier(),
                        };
                        String info =
                                "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u100c" +
                                        "\u0000";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        com.google.protobuf.Parser<Result> parser = PARSER;
                        if (parser == null) {
                            synchronized (Result.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                    DEFAULT_INSTANCE);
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


            private static final Result DEFAULT_INSTANCE;
            static {
                Result defaultInstance = new Result();
                DEFAULT_INSTANCE = defaultInstance;
                com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                        Result.class, defaultInstance);
            }

            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private static volatile com.google.protobuf.Parser<Result> PARSER;

            public static com.google.protobuf.Parser<Result> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }
        public interface ResultOrBuilder extends
                MessageLiteOrBuilder {
            boolean hasStatusCode();
            Result.StatusCode getStatusCode();
        }
        public static Feedback parseFrom(
                ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Feedback parseFrom(
                ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Feedback parseFrom(ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Feedback parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Feedback parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Feedback parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Feedback parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Feedback parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Feedback parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Feedback parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Feedback parseFrom(com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Feedback parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(Feedback prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Feedback, Builder> implements
                FeedbackOrBuilder {
            // Construct using com.dalvavio.sxl4.api.FeedbackProtos.Feedback.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Feedback();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    String info = "\u0001\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, null);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Feedback> parser = PARSER;
                    if (parser == null) {
                        synchronized (Feedback.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                DEFAULT_INSTANCE);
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


        private static final Feedback DEFAULT_INSTANCE;
        static {
            Feedback defaultInstance = new Feedback();
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    Feedback.class, defaultInstance);
        }

        public static Feedback getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<Feedback> PARSER;

        public static com.google.protobuf.Parser<Feedback> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface FeedbackOrBuilder extends
            MessageLiteOrBuilder {
    }
}
