package com.dalvavio.sxl4.api;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

public final class FileProtos {

    public interface FileOrBuilder extends
            MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class File extends GeneratedMessageLite<File, File.Builder>
            implements FileOrBuilder {
        private static volatile Parser<File> PARSER;

        public static final class Builder extends GeneratedMessageLite.Builder<File, Builder>
                implements FileOrBuilder {
            private Builder() {
                super(File.DEFAULT_INSTANCE);
            }
        }

        public static final class GatheredData extends GeneratedMessageLite<GatheredData, GatheredData.Builder>
                implements GatheredDataOrBuilder {
            private static volatile Parser<GatheredData> PARSER;

            public static final class AuthenticodeSignature
                    extends GeneratedMessageLite<
                    AuthenticodeSignature, AuthenticodeSignature.Builder>
                    implements AuthenticodeSignatureOrBuilder {
                public static final int CATALOG_FILE_FIELD_NUMBER = 4;
                public static final int CERTIFICATE_INFO_FIELD_NUMBER = 5;
                public static final int CERTIFICATE_SOURCE_FIELD_NUMBER = 2;
                public static final int HASH_TYPE_FIELD_NUMBER = 1;
                private static volatile Parser<AuthenticodeSignature> PARSER;
                public static final int VALID_FIELD_NUMBER = 3;
                private static final AuthenticodeSignature DEFAULT_INSTANCE;
                // Presence bits: 1 = hash type, 2 = certificate source, 4 = valid, 8 = catalog file.
                private int bitField0_;
                private int hashType_;
                private boolean valid_;
                private int certificateSource_ = 1;
                private String catalogFile_ = "";
                private Internal.ProtobufList<CertificateInfo> certificateInfo_ = GeneratedMessageLite.emptyProtobufList();

                static {
                    AuthenticodeSignature defaultInstance = new AuthenticodeSignature();
                    DEFAULT_INSTANCE = defaultInstance;
                    GeneratedMessageLite.registerDefaultInstance(AuthenticodeSignature.class, defaultInstance);
                }

                private AuthenticodeSignature() {
                }

                private void addAllCertificateInfo(Iterable<? extends CertificateInfo> values) {
                    ensureCertificateInfoIsMutable();
                    AbstractMessageLite.addAll(values, certificateInfo_);
                }

                private void addCertificateInfo(CertificateInfo value) {
                    value.getClass();
                    ensureCertificateInfoIsMutable();
                    certificateInfo_.add(value);
                }

                private void clearCatalogFile() {
                    bitField0_ &= ~8;
                    catalogFile_ = getDefaultInstance().getCatalogFile();
                }

                private void clearCertificateInfo() {
                    certificateInfo_ = GeneratedMessageLite.emptyProtobufList();
                }

                private void clearCertificateSource() {
                    bitField0_ &= ~2;
                    certificateSource_ = 1;
                }

                private void clearHashType() {
                    bitField0_ &= ~1;
                    hashType_ = 0;
                }

                private void clearValid() {
                    bitField0_ &= ~4;
                    valid_ = false;
                }

                private void ensureCertificateInfoIsMutable() {
                    Internal.ProtobufList<CertificateInfo> list = certificateInfo_;
                    if (!list.isModifiable()) {
                        certificateInfo_ = GeneratedMessageLite.mutableCopy(list);
                    }
                }

                public static AuthenticodeSignature getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static AuthenticodeSignature parseDelimitedFrom(InputStream input) throws IOException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static AuthenticodeSignature parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static Parser<AuthenticodeSignature> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private void removeCertificateInfo(int index) {
                    ensureCertificateInfoIsMutable();
                    certificateInfo_.remove(index);
                }

                private void setCatalogFile(String value) {
                    value.getClass();
                    bitField0_ |= 8;
                    catalogFile_ = value;
                }

                private void setCatalogFileBytes(ByteString value) {
                    catalogFile_ = value.toStringUtf8();
                    bitField0_ |= 8;
                }

                private void setCertificateInfo(int index, CertificateInfo value) {
                    value.getClass();
                    ensureCertificateInfoIsMutable();
                    certificateInfo_.set(index, value);
                }

                private void setCertificateSource(CertificateSource value) {
                    certificateSource_ = value.getNumber();
                    bitField0_ |= 2;
                }

                private void setHashType(PEHash.HashType value) {
                    hashType_ = value.getNumber();
                    bitField0_ |= 1;
                }

                private void setValid(boolean value) {
                    bitField0_ |= 4;
                    valid_ = value;
                }

                @Override
                protected final Object dynamicMethod(
                        GeneratedMessageLite.MethodToInvoke method,
                        Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE: {
                            return new AuthenticodeSignature();
                        }
                        case NEW_BUILDER: {
                            return new Builder();
                        }
                        case BUILD_MESSAGE_INFO: {
                            Object[] objects = new Object[]{
                                    "bitField0_",
                                    "hashType_",
                                    PEHash.HashType.internalGetVerifier(),
                                    "certificateSource_",
                                    CertificateSource.internalGetVerifier(),
                                    "valid_",
                                    "catalogFile_",
                                    "certificateInfo_",
                                    CertificateInfo.class,
                            };
                            // Encoded field layout for the fields named in objects.
                            String info =
                                    "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0001\u0000" +
                                            "\u0001\u100c\u0000\u0002\u100c\u0001\u0003\u1007\u0002" +
                                            "\u0004\u1008\u0003\u0005\u001b";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                        case GET_DEFAULT_INSTANCE: {
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            Parser<AuthenticodeSignature> parser = PARSER;
                            if (parser == null) {
                                synchronized (AuthenticodeSignature.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

                @Override
                public String getCatalogFile() {
                    return catalogFile_;
                }

                @Override
                public ByteString getCatalogFileBytes() {
                    return ByteString.copyFromUtf8(catalogFile_);
                }

                @Override
                public CertificateInfo getCertificateInfo(int index) {
                    return certificateInfo_.get(index);
                }

                @Override
                public int getCertificateInfoCount() {
                    return certificateInfo_.size();
                }

                @Override
                public List<CertificateInfo> getCertificateInfoList() {
                    return certificateInfo_;
                }

                public CertificateInfoOrBuilder getCertificateInfoOrBuilder(int index) {
                    return certificateInfo_.get(index);
                }

                public List<? extends CertificateInfoOrBuilder> getCertificateInfoOrBuilderList() {
                    return certificateInfo_;
                }

                @Override
                public CertificateSource getCertificateSource() {
                    CertificateSource source = CertificateSource.forNumber(certificateSource_);
                    return source == null ? CertificateSource.DETACHED : source;
                }

                @Override
                public PEHash.HashType getHashType() {
                    PEHash.HashType type = PEHash.HashType.forNumber(hashType_);
                    return type == null ? PEHash.HashType.UNKNOWN : type;
                }

                @Override
                public boolean getValid() {
                    return valid_;
                }

                @Override
                public boolean hasCatalogFile() {
                    return (bitField0_ & 8) != 0;
                }

                @Override
                public boolean hasCertificateSource() {
                    return (bitField0_ & 2) != 0;
                }

                @Override
                public boolean hasHashType() {
                    return (bitField0_ & 1) != 0;
                }

                @Override
                public boolean hasValid() {
                    return (bitField0_ & 4) != 0;
                }

                public static Builder newBuilder(AuthenticodeSignature prototype) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static AuthenticodeSignature parseDelimitedFrom(InputStream input,
                        ExtensionRegistryLite extensionRegistry) throws IOException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static AuthenticodeSignature parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static AuthenticodeSignature parseFrom(ByteString data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                private void addCertificateInfo(int index, CertificateInfo value) {
                    value.getClass();
                    ensureCertificateInfoIsMutable();
                    certificateInfo_.add(index, value);
                }

                public static AuthenticodeSignature parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static AuthenticodeSignature parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static AuthenticodeSignature parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static AuthenticodeSignature parseFrom(InputStream input) throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static AuthenticodeSignature parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static AuthenticodeSignature parseFrom(CodedInputStream input) throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static AuthenticodeSignature parseFrom(CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry) throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static final class Builder extends
                        GeneratedMessageLite.Builder<
                                AuthenticodeSignature, Builder>
                        implements AuthenticodeSignatureOrBuilder {
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }


                    @Override
                    public boolean hasHashType() {
                        return instance.hasHashType();
                    }

                    @Override
                    public PEHash.HashType getHashType() {
                        return instance.getHashType();
                    }

                    public Builder setHashType(PEHash.HashType value) {
                        copyOnWrite();
                        instance.setHashType(value);
                        return this;
                    }

                    public Builder clearHashType() {
                        copyOnWrite();
                        instance.clearHashType();
                        return this;
                    }

                    @Override
                    public List<CertificateInfo> getCertificateInfoList() {
                        return Collections.unmodifiableList(
                                instance.getCertificateInfoList());
                    }

                    @Override
                    public int getCertificateInfoCount() {
                        return instance.getCertificateInfoCount();
                    }

                    @Override
                    public CertificateInfo getCertificateInfo(int index) {
                        return instance.getCertificateInfo(index);
                    }

                    public Builder setCertificateInfo(
                            int index, CertificateInfo value) {
                        copyOnWrite();
                        instance.setCertificateInfo(index, value);
                        return this;
                    }

                    public Builder setCertificateInfo(
                            int index, CertificateInfo.Builder builderForValue) {
                        copyOnWrite();
                        instance.setCertificateInfo(index, builderForValue.build());
                        return this;
                    }

                    public Builder addCertificateInfo(CertificateInfo value) {
                        copyOnWrite();
                        instance.addCertificateInfo(value);
                        return this;
                    }

                    public Builder addCertificateInfo(
                            int index, CertificateInfo value) {
                        copyOnWrite();
                        instance.addCertificateInfo(index, value);
                        return this;
                    }

                    public Builder addCertificateInfo(
                            CertificateInfo.Builder builderForValue) {
                        copyOnWrite();
                        instance.addCertificateInfo(builderForValue.build());
                        return this;
                    }

                    public Builder addCertificateInfo(
                            int index, CertificateInfo.Builder builderForValue) {
                        copyOnWrite();
                        instance.addCertificateInfo(index, builderForValue.build());
                        return this;
                    }

                    public Builder addAllCertificateInfo(
                            Iterable<? extends CertificateInfo> values) {
                        copyOnWrite();
                        instance.addAllCertificateInfo(values);
                        return this;
                    }

                    public Builder clearCertificateInfo() {
                        copyOnWrite();
                        instance.clearCertificateInfo();
                        return this;
                    }

                    public Builder removeCertificateInfo(int index) {
                        copyOnWrite();
                        instance.removeCertificateInfo(index);
                        return this;
                    }

                    @Override
                    public boolean hasCertificateSource() {
                        return instance.hasCertificateSource();
                    }

                    @Override
                    public CertificateSource getCertificateSource() {
                        return instance.getCertificateSource();
                    }

                    public Builder setCertificateSource(CertificateSource value) {
                        copyOnWrite();
                        instance.setCertificateSource(value);
                        return this;
                    }

                    public Builder clearCertificateSource() {
                        copyOnWrite();
                        instance.clearCertificateSource();
                        return this;
                    }

                    @Override
                    public boolean hasValid() {
                        return instance.hasValid();
                    }

                    @Override
                    public boolean getValid() {
                        return instance.getValid();
                    }

                    public Builder setValid(boolean value) {
                        copyOnWrite();
                        instance.setValid(value);
                        return this;
                    }

                    public Builder clearValid() {
                        copyOnWrite();
                        instance.clearValid();
                        return this;
                    }

                    @Override
                    public boolean hasCatalogFile() {
                        return instance.hasCatalogFile();
                    }

                    @Override
                    public String getCatalogFile() {
                        return instance.getCatalogFile();
                    }

                    @Override
                    public ByteString getCatalogFileBytes() {
                        return instance.getCatalogFileBytes();
                    }

                    public Builder setCatalogFile(
                            String value) {
                        copyOnWrite();
                        instance.setCatalogFile(value);
                        return this;
                    }

                    public Builder clearCatalogFile() {
                        copyOnWrite();
                        instance.clearCatalogFile();
                        return this;
                    }

                    public Builder setCatalogFileBytes(
                            ByteString value) {
                        copyOnWrite();
                        instance.setCatalogFileBytes(value);
                        return this;
                    }
                }
            }

            public interface AuthenticodeSignatureOrBuilder extends
                    MessageLiteOrBuilder {
                boolean hasHashType();

                PEHash.HashType getHashType();

                List<CertificateInfo>
                        getCertificateInfoList();

                CertificateInfo getCertificateInfo(int index);

                int getCertificateInfoCount();

                boolean hasCertificateSource();

                CertificateSource getCertificateSource();

                boolean hasValid();

                boolean getValid();

                boolean hasCatalogFile();

                String getCatalogFile();

                ByteString
                getCatalogFileBytes();

                @Override
                MessageLite getDefaultInstanceForType();

                @Override
                boolean isInitialized();
            }

        }

    }

}
