package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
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
  public interface FileOrBuilder extends
      MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  public  static final class File extends
      GeneratedMessageLite<
          File, File.Builder> implements
      FileOrBuilder {
    private static volatile Parser<File> PARSER;

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          File, Builder> implements
        FileOrBuilder {
      private Builder() {
        super(File.DEFAULT_INSTANCE);
      }
    }

    public  static final class GatheredData extends
        GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private static volatile Parser<GatheredData> PARSER;

      public  static final class CertificateInfo extends
          GeneratedMessageLite<
              CertificateInfo, CertificateInfo.Builder> implements
          CertificateInfoOrBuilder {
        private CertificateInfo() {
          subject_ = "";
          issuer_ = "";
          endDate_ = "";
          serial_ = ByteString.EMPTY;
          publicKey_ = ByteString.EMPTY;
          signatureAlgorithm_ = "";
          tbsSignatureAlgorithm_ = "";
          fingerprintSha1_ = ByteString.EMPTY;
          fingerprintSha256_ = ByteString.EMPTY;
          certificateSource_ = 1;
        }
        private int bitField0_;
        public static final int SUBJECT_FIELD_NUMBER = 1;
        private String subject_;
        /**
         * <code>optional string subject = 1;</code>
         * @return Whether the subject field is set.
         */
        @Override
        public boolean hasSubject() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>optional string subject = 1;</code>
         * @return The subject.
         */
        @Override
        public String getSubject() {
          return subject_;
        }
        /**
         * <code>optional string subject = 1;</code>
         * @return The bytes for subject.
         */
        @Override
        public ByteString
            getSubjectBytes() {
          return ByteString.copyFromUtf8(subject_);
        }
        /**
         * <code>optional string subject = 1;</code>
         * @param value The subject to set.
         */
        private void setSubject(String value) {
          value.getClass();
          bitField0_ |= 0x00000001;
          subject_ = value;
        }
        /**
         * <code>optional string subject = 1;</code>
         */
        private void clearSubject() {
          bitField0_ &= ~0x00000001;
          subject_ = getDefaultInstance().getSubject();
        }
        /**
         * <code>optional string subject = 1;</code>
         * @param value The bytes for subject to set.
         */
        private void setSubjectBytes(
            ByteString value) {
          subject_ = value.toStringUtf8();
          bitField0_ |= 0x00000001;
        }

        public static final int ISSUER_FIELD_NUMBER = 2;
        private String issuer_;
        /**
         * <code>optional string issuer = 2;</code>
         * @return Whether the issuer field is set.
         */
        @Override
        public boolean hasIssuer() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>optional string issuer = 2;</code>
         * @return The issuer.
         */
        @Override
        public String getIssuer() {
          return issuer_;
        }
        /**
         * <code>optional string issuer = 2;</code>
         * @return The bytes for issuer.
         */
        @Override
        public ByteString
            getIssuerBytes() {
          return ByteString.copyFromUtf8(issuer_);
        }
        /**
         * <code>optional string issuer = 2;</code>
         * @param value The issuer to set.
         */
        private void setIssuer(String value) {
          value.getClass();
          bitField0_ |= 0x00000002;
          issuer_ = value;
        }
        /**
         * <code>optional string issuer = 2;</code>
         */
        private void clearIssuer() {
          bitField0_ &= ~0x00000002;
          issuer_ = getDefaultInstance().getIssuer();
        }
        /**
         * <code>optional string issuer = 2;</code>
         * @param value The bytes for issuer to set.
         */
        private void setIssuerBytes(
            ByteString value) {
          issuer_ = value.toStringUtf8();
          bitField0_ |= 0x00000002;
        }

        public static final int END_DATE_FIELD_NUMBER = 3;
        private String endDate_;
        /**
         * <code>optional string end_date = 3;</code>
         * @return Whether the endDate field is set.
         */
        @Override
        public boolean hasEndDate() {
          return ((bitField0_ & 0x00000004) != 0);
        }
        /**
         * <code>optional string end_date = 3;</code>
         * @return The endDate.
         */
        @Override
        public String getEndDate() {
          return endDate_;
        }
        /**
         * <code>optional string end_date = 3;</code>
         * @return The bytes for endDate.
         */
        @Override
        public ByteString
            getEndDateBytes() {
          return ByteString.copyFromUtf8(endDate_);
        }
        /**
         * <code>optional string end_date = 3;</code>
         * @param value The endDate to set.
         */
        private void setEndDate(String value) {
          value.getClass();
          bitField0_ |= 0x00000004;
          endDate_ = value;
        }
        /**
         * <code>optional string end_date = 3;</code>
         */
        private void clearEndDate() {
          bitField0_ &= ~0x00000004;
          endDate_ = getDefaultInstance().getEndDate();
        }
        /**
         * <code>optional string end_date = 3;</code>
         * @param value The bytes for endDate to set.
         */
        private void setEndDateBytes(
            ByteString value) {
          endDate_ = value.toStringUtf8();
          bitField0_ |= 0x00000004;
        }

        public static final int SERIAL_FIELD_NUMBER = 4;
        private ByteString serial_;
        /**
         * <code>optional bytes serial = 4;</code>
         * @return Whether the serial field is set.
         */
        @Override
        public boolean hasSerial() {
          return ((bitField0_ & 0x00000008) != 0);
        }
        /**
         * <code>optional bytes serial = 4;</code>
         * @return The serial.
         */
        @Override
        public ByteString getSerial() {
          return serial_;
        }
        /**
         * <code>optional bytes serial = 4;</code>
         * @param value The serial to set.
         */
        private void setSerial(ByteString value) {
          value.getClass();
          bitField0_ |= 0x00000008;
          serial_ = value;
        }
        /**
         * <code>optional bytes serial = 4;</code>
         */
        private void clearSerial() {
          bitField0_ = (bitField0_ & ~0x00000008);
          serial_ = getDefaultInstance().getSerial();
        }

        public static final int PUBLIC_KEY_FIELD_NUMBER = 5;
        private ByteString publicKey_;
        /**
         * <code>optional bytes public_key = 5;</code>
         * @return Whether the publicKey field is set.
         */
        @Override
        public boolean hasPublicKey() {
          return ((bitField0_ & 0x00000010) != 0);
        }
        /**
         * <code>optional bytes public_key = 5;</code>
         * @return The publicKey.
         */
        @Override
        public ByteString getPublicKey() {
          return publicKey_;
        }
        /**
         * <code>optional bytes public_key = 5;</code>
         * @param value The publicKey to set.
         */
        private void setPublicKey(ByteString value) {
          value.getClass();
          bitField0_ |= 0x00000010;
          publicKey_ = value;
        }
        /**
         * <code>optional bytes public_key = 5;</code>
         */
        private void clearPublicKey() {
          bitField0_ = (bitField0_ & ~0x00000010);
          publicKey_ = getDefaultInstance().getPublicKey();
        }

        public static final int SIGNATURE_ALGORITHM_FIELD_NUMBER = 6;
        private String signatureAlgorithm_;
        /**
         * <code>optional string signature_algorithm = 6;</code>
         * @return Whether the signatureAlgorithm field is set.
         */
        @Override
        public boolean hasSignatureAlgorithm() {
          return ((bitField0_ & 0x00000020) != 0);
        }
        /**
         * <code>optional string signature_algorithm = 6;</code>
         * @return The signatureAlgorithm.
         */
        @Override
        public String getSignatureAlgorithm() {
          return signatureAlgorithm_;
        }
        /**
         * <code>optional string signature_algorithm = 6;</code>
         * @return The bytes for signatureAlgorithm.
         */
        @Override
        public ByteString
            getSignatureAlgorithmBytes() {
          return ByteString.copyFromUtf8(signatureAlgorithm_);
        }
        /**
         * <code>optional string signature_algorithm = 6;</code>
         * @param value The signatureAlgorithm to set.
         */
        private void setSignatureAlgorithm(
            String value) {
          value.getClass();
          bitField0_ |= 0x00000020;
          signatureAlgorithm_ = value;
        }
        /**
         * <code>optional string signature_algorithm = 6;</code>
         */
        private void clearSignatureAlgorithm() {
          bitField0_ &= ~0x00000020;
          signatureAlgorithm_ = getDefaultInstance().getSignatureAlgorithm();
        }
        /**
         * <code>optional string signature_algorithm = 6;</code>
         * @param value The bytes for signatureAlgorithm to set.
         */
        private void setSignatureAlgorithmBytes(
            ByteString value) {
          signatureAlgorithm_ = value.toStringUtf8();
          bitField0_ |= 0x00000020;
        }

        public static final int TBS_SIGNATURE_ALGORITHM_FIELD_NUMBER = 7;
        private String tbsSignatureAlgorithm_;
        /**
         * <code>optional string tbs_signature_algorithm = 7;</code>
         * @return Whether the tbsSignatureAlgorithm field is set.
         */
        @Override
        public boolean hasTbsSignatureAlgorithm() {
          return ((bitField0_ & 0x00000040) != 0);
        }
        /**
         * <code>optional string tbs_signature_algorithm = 7;</code>
         * @return The tbsSignatureAlgorithm.
         */
        @Override
        public String getTbsSignatureAlgorithm() {
          return tbsSignatureAlgorithm_;
        }
        /**
         * <code>optional string tbs_signature_algorithm = 7;</code>
         * @return The bytes for tbsSignatureAlgorithm.
         */
        @Override
        public ByteString
            getTbsSignatureAlgorithmBytes() {
          return ByteString.copyFromUtf8(tbsSignatureAlgorithm_);
        }
        /**
         * <code>optional string tbs_signature_algorithm = 7;</code>
         * @param value The tbsSignatureAlgorithm to set.
         */
        private void setTbsSignatureAlgorithm(
            String value) {
          value.getClass();
          bitField0_ |= 0x00000040;
          tbsSignatureAlgorithm_ = value;
        }
        /**
         * <code>optional string tbs_signature_algorithm = 7;</code>
         */
        private void clearTbsSignatureAlgorithm() {
          bitField0_ &= ~0x00000040;
          tbsSignatureAlgorithm_ = getDefaultInstance().getTbsSignatureAlgorithm();
        }
        /**
         * <code>optional string tbs_signature_algorithm = 7;</code>
         * @param value The bytes for tbsSignatureAlgorithm to set.
         */
        private void setTbsSignatureAlgorithmBytes(
            ByteString value) {
          tbsSignatureAlgorithm_ = value.toStringUtf8();
          bitField0_ |= 0x00000040;
        }

        public static final int FINGERPRINT_SHA1_FIELD_NUMBER = 8;
        private ByteString fingerprintSha1_;
        /**
         * <code>optional bytes fingerprint_sha1 = 8;</code>
         * @return Whether the fingerprintSha1 field is set.
         */
        @Override
        public boolean hasFingerprintSha1() {
          return ((bitField0_ & 0x00000080) != 0);
        }
        /**
         * <code>optional bytes fingerprint_sha1 = 8;</code>
         * @return The fingerprintSha1.
         */
        @Override
        public ByteString getFingerprintSha1() {
          return fingerprintSha1_;
        }
        /**
         * <code>optional bytes fingerprint_sha1 = 8;</code>
         * @param value The fingerprintSha1 to set.
         */
        private void setFingerprintSha1(ByteString value) {
          value.getClass();
          bitField0_ |= 0x00000080;
          fingerprintSha1_ = value;
        }
        /**
         * <code>optional bytes fingerprint_sha1 = 8;</code>
         */
        private void clearFingerprintSha1() {
          bitField0_ = (bitField0_ & ~0x00000080);
          fingerprintSha1_ = getDefaultInstance().getFingerprintSha1();
        }

        public static final int FINGERPRINT_SHA256_FIELD_NUMBER = 9;
        private ByteString fingerprintSha256_;
        /**
         * <code>optional bytes fingerprint_sha256 = 9;</code>
         * @return Whether the fingerprintSha256 field is set.
         */
        @Override
        public boolean hasFingerprintSha256() {
          return ((bitField0_ & 0x00000100) != 0);
        }
        /**
         * <code>optional bytes fingerprint_sha256 = 9;</code>
         * @return The fingerprintSha256.
         */
        @Override
        public ByteString getFingerprintSha256() {
          return fingerprintSha256_;
        }
        /**
         * <code>optional bytes fingerprint_sha256 = 9;</code>
         * @param value The fingerprintSha256 to set.
         */
        private void setFingerprintSha256(ByteString value) {
          value.getClass();
          bitField0_ |= 0x00000100;
          fingerprintSha256_ = value;
        }
        /**
         * <code>optional bytes fingerprint_sha256 = 9;</code>
         */
        private void clearFingerprintSha256() {
          bitField0_ = (bitField0_ & ~0x00000100);
          fingerprintSha256_ = getDefaultInstance().getFingerprintSha256();
        }

        public static final int CERTIFICATE_SOURCE_FIELD_NUMBER = 10;
        private int certificateSource_;
        /**
         * <code>optional CertificateSource certificate_source = 10;</code>
         * @return Whether the certificateSource field is set.
         */
        @Override
        public boolean hasCertificateSource() {
          return ((bitField0_ & 0x00000200) != 0);
        }
        /**
         * <code>optional CertificateSource certificate_source = 10;</code>
         * @return The certificateSource.
         */
        @Override
        public CertificateSource getCertificateSource() {
          CertificateSource result = CertificateSource.forNumber(certificateSource_);
          return result == null ? CertificateSource.DETACHED : result;
        }
        /**
         * <code>optional CertificateSource certificate_source = 10;</code>
         * @param value The certificateSource to set.
         */
        private void setCertificateSource(CertificateSource value) {
          certificateSource_ = value.getNumber();
          bitField0_ |= 0x00000200;
        }
        /**
         * <code>optional CertificateSource certificate_source = 10;</code>
         */
        private void clearCertificateSource() {
          bitField0_ &= ~0x00000200;
          certificateSource_ = 1;
        }

        public static CertificateInfo parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CertificateInfo parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CertificateInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CertificateInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CertificateInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CertificateInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CertificateInfo parseFrom(InputStream input)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CertificateInfo parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static CertificateInfo parseDelimitedFrom(InputStream input)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static CertificateInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static CertificateInfo parseFrom(CodedInputStream input)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CertificateInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(CertificateInfo prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<
              CertificateInfo, Builder> implements
            CertificateInfoOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }


          /**
           * <code>optional string subject = 1;</code>
           * @return Whether the subject field is set.
           */
          @Override
          public boolean hasSubject() {
            return instance.hasSubject();
          }
          /**
           * <code>optional string subject = 1;</code>
           * @return The subject.
           */
          @Override
          public String getSubject() {
            return instance.getSubject();
          }
          /**
           * <code>optional string subject = 1;</code>
           * @return The bytes for subject.
           */
          @Override
          public ByteString
              getSubjectBytes() {
            return instance.getSubjectBytes();
          }
          /**
           * <code>optional string subject = 1;</code>
           * @param value The subject to set.
           * @return This builder for chaining.
           */
          public Builder setSubject(
              String value) {
            copyOnWrite();
            instance.setSubject(value);
            return this;
          }
          /**
           * <code>optional string subject = 1;</code>
           * @return This builder for chaining.
           */
          public Builder clearSubject() {
            copyOnWrite();
            instance.clearSubject();
            return this;
          }
          /**
           * <code>optional string subject = 1;</code>
           * @param value The bytes for subject to set.
           * @return This builder for chaining.
           */
          public Builder setSubjectBytes(
              ByteString value) {
            copyOnWrite();
            instance.setSubjectBytes(value);
            return this;
          }

          /**
           * <code>optional string issuer = 2;</code>
           * @return Whether the issuer field is set.
           */
          @Override
          public boolean hasIssuer() {
            return instance.hasIssuer();
          }
          /**
           * <code>optional string issuer = 2;</code>
           * @return The issuer.
           */
          @Override
          public String getIssuer() {
            return instance.getIssuer();
          }
          /**
           * <code>optional string issuer = 2;</code>
           * @return The bytes for issuer.
           */
          @Override
          public ByteString
              getIssuerBytes() {
            return instance.getIssuerBytes();
          }
          /**
           * <code>optional string issuer = 2;</code>
           * @param value The issuer to set.
           * @return This builder for chaining.
           */
          public Builder setIssuer(
              String value) {
            copyOnWrite();
            instance.setIssuer(value);
            return this;
          }
          /**
           * <code>optional string issuer = 2;</code>
           * @return This builder for chaining.
           */
          public Builder clearIssuer() {
            copyOnWrite();
            instance.clearIssuer();
            return this;
          }
          /**
           * <code>optional string issuer = 2;</code>
           * @param value The bytes for issuer to set.
           * @return This builder for chaining.
           */
          public Builder setIssuerBytes(
              ByteString value) {
            copyOnWrite();
            instance.setIssuerBytes(value);
            return this;
          }

          /**
           * <code>optional string end_date = 3;</code>
           * @return Whether the endDate field is set.
           */
          @Override
          public boolean hasEndDate() {
            return instance.hasEndDate();
          }
          /**
           * <code>optional string end_date = 3;</code>
           * @return The endDate.
           */
          @Override
          public String getEndDate() {
            return instance.getEndDate();
          }
          /**
           * <code>optional string end_date = 3;</code>
           * @return The bytes for endDate.
           */
          @Override
          public ByteString
              getEndDateBytes() {
            return instance.getEndDateBytes();
          }
          /**
           * <code>optional string end_date = 3;</code>
           * @param value The endDate to set.
           * @return This builder for chaining.
           */
          public Builder setEndDate(
              String value) {
            copyOnWrite();
            instance.setEndDate(value);
            return this;
          }
          /**
           * <code>optional string end_date = 3;</code>
           * @return This builder for chaining.
           */
          public Builder clearEndDate() {
            copyOnWrite();
            instance.clearEndDate();
            return this;
          }
          /**
           * <code>optional string end_date = 3;</code>
           * @param value The bytes for endDate to set.
           * @return This builder for chaining.
           */
          public Builder setEndDateBytes(
              ByteString value) {
            copyOnWrite();
            instance.setEndDateBytes(value);
            return this;
          }

          /**
           * <code>optional bytes serial = 4;</code>
           * @return Whether the serial field is set.
           */
          @Override
          public boolean hasSerial() {
            return instance.hasSerial();
          }
          /**
           * <code>optional bytes serial = 4;</code>
           * @return The serial.
           */
          @Override
          public ByteString getSerial() {
            return instance.getSerial();
          }
          /**
           * <code>optional bytes serial = 4;</code>
           * @param value The serial to set.
           * @return This builder for chaining.
           */
          public Builder setSerial(ByteString value) {
            copyOnWrite();
            instance.setSerial(value);
            return this;
          }
          /**
           * <code>optional bytes serial = 4;</code>
           * @return This builder for chaining.
           */
          public Builder clearSerial() {
            copyOnWrite();
            instance.clearSerial();
            return this;
          }

          /**
           * <code>optional bytes public_key = 5;</code>
           * @return Whether the publicKey field is set.
           */
          @Override
          public boolean hasPublicKey() {
            return instance.hasPublicKey();
          }
          /**
           * <code>optional bytes public_key = 5;</code>
           * @return The publicKey.
           */
          @Override
          public ByteString getPublicKey() {
            return instance.getPublicKey();
          }
          /**
           * <code>optional bytes public_key = 5;</code>
           * @param value The publicKey to set.
           * @return This builder for chaining.
           */
          public Builder setPublicKey(ByteString value) {
            copyOnWrite();
            instance.setPublicKey(value);
            return this;
          }
          /**
           * <code>optional bytes public_key = 5;</code>
           * @return This builder for chaining.
           */
          public Builder clearPublicKey() {
            copyOnWrite();
            instance.clearPublicKey();
            return this;
          }

          /**
           * <code>optional string signature_algorithm = 6;</code>
           * @return Whether the signatureAlgorithm field is set.
           */
          @Override
          public boolean hasSignatureAlgorithm() {
            return instance.hasSignatureAlgorithm();
          }
          /**
           * <code>optional string signature_algorithm = 6;</code>
           * @return The signatureAlgorithm.
           */
          @Override
          public String getSignatureAlgorithm() {
            return instance.getSignatureAlgorithm();
          }
          /**
           * <code>optional string signature_algorithm = 6;</code>
           * @return The bytes for signatureAlgorithm.
           */
          @Override
          public ByteString
              getSignatureAlgorithmBytes() {
            return instance.getSignatureAlgorithmBytes();
          }
          /**
           * <code>optional string signature_algorithm = 6;</code>
           * @param value The signatureAlgorithm to set.
           * @return This builder for chaining.
           */
          public Builder setSignatureAlgorithm(
              String value) {
            copyOnWrite();
            instance.setSignatureAlgorithm(value);
            return this;
          }
          /**
           * <code>optional string signature_algorithm = 6;</code>
           * @return This builder for chaining.
           */
          public Builder clearSignatureAlgorithm() {
            copyOnWrite();
            instance.clearSignatureAlgorithm();
            return this;
          }
          /**
           * <code>optional string signature_algorithm = 6;</code>
           * @param value The bytes for signatureAlgorithm to set.
           * @return This builder for chaining.
           */
          public Builder setSignatureAlgorithmBytes(
              ByteString value) {
            copyOnWrite();
            instance.setSignatureAlgorithmBytes(value);
            return this;
          }

          /**
           * <code>optional string tbs_signature_algorithm = 7;</code>
           * @return Whether the tbsSignatureAlgorithm field is set.
           */
          @Override
          public boolean hasTbsSignatureAlgorithm() {
            return instance.hasTbsSignatureAlgorithm();
          }
          /**
           * <code>optional string tbs_signature_algorithm = 7;</code>
           * @return The tbsSignatureAlgorithm.
           */
          @Override
          public String getTbsSignatureAlgorithm() {
            return instance.getTbsSignatureAlgorithm();
          }
          /**
           * <code>optional string tbs_signature_algorithm = 7;</code>
           * @return The bytes for tbsSignatureAlgorithm.
           */
          @Override
          public ByteString
              getTbsSignatureAlgorithmBytes() {
            return instance.getTbsSignatureAlgorithmBytes();
          }
          /**
           * <code>optional string tbs_signature_algorithm = 7;</code>
           * @param value The tbsSignatureAlgorithm to set.
           * @return This builder for chaining.
           */
          public Builder setTbsSignatureAlgorithm(
              String value) {
            copyOnWrite();
            instance.setTbsSignatureAlgorithm(value);
            return this;
          }
          /**
           * <code>optional string tbs_signature_algorithm = 7;</code>
           * @return This builder for chaining.
           */
          public Builder clearTbsSignatureAlgorithm() {
            copyOnWrite();
            instance.clearTbsSignatureAlgorithm();
            return this;
          }
          /**
           * <code>optional string tbs_signature_algorithm = 7;</code>
           * @param value The bytes for tbsSignatureAlgorithm to set.
           * @return This builder for chaining.
           */
          public Builder setTbsSignatureAlgorithmBytes(
              ByteString value) {
            copyOnWrite();
            instance.setTbsSignatureAlgorithmBytes(value);
            return this;
          }

          /**
           * <code>optional bytes fingerprint_sha1 = 8;</code>
           * @return Whether the fingerprintSha1 field is set.
           */
          @Override
          public boolean hasFingerprintSha1() {
            return instance.hasFingerprintSha1();
          }
          /**
           * <code>optional bytes fingerprint_sha1 = 8;</code>
           * @return The fingerprintSha1.
           */
          @Override
          public ByteString getFingerprintSha1() {
            return instance.getFingerprintSha1();
          }
          /**
           * <code>optional bytes fingerprint_sha1 = 8;</code>
           * @param value The fingerprintSha1 to set.
           * @return This builder for chaining.
           */
          public Builder setFingerprintSha1(ByteString value) {
            copyOnWrite();
            instance.setFingerprintSha1(value);
            return this;
          }
          /**
           * <code>optional bytes fingerprint_sha1 = 8;</code>
           * @return This builder for chaining.
           */
          public Builder clearFingerprintSha1() {
            copyOnWrite();
            instance.clearFingerprintSha1();
            return this;
          }

          /**
           * <code>optional bytes fingerprint_sha256 = 9;</code>
           * @return Whether the fingerprintSha256 field is set.
           */
          @Override
          public boolean hasFingerprintSha256() {
            return instance.hasFingerprintSha256();
          }
          /**
           * <code>optional bytes fingerprint_sha256 = 9;</code>
           * @return The fingerprintSha256.
           */
          @Override
          public ByteString getFingerprintSha256() {
            return instance.getFingerprintSha256();
          }
          /**
           * <code>optional bytes fingerprint_sha256 = 9;</code>
           * @param value The fingerprintSha256 to set.
           * @return This builder for chaining.
           */
          public Builder setFingerprintSha256(ByteString value) {
            copyOnWrite();
            instance.setFingerprintSha256(value);
            return this;
          }
          /**
           * <code>optional bytes fingerprint_sha256 = 9;</code>
           * @return This builder for chaining.
           */
          public Builder clearFingerprintSha256() {
            copyOnWrite();
            instance.clearFingerprintSha256();
            return this;
          }

          /**
           * <code>optional CertificateSource certificate_source = 10;</code>
           * @return Whether the certificateSource field is set.
           */
          @Override
          public boolean hasCertificateSource() {
            return instance.hasCertificateSource();
          }
          /**
           * <code>optional CertificateSource certificate_source = 10;</code>
           * @return The certificateSource.
           */
          @Override
          public CertificateSource getCertificateSource() {
            return instance.getCertificateSource();
          }
          /**
           * <code>optional CertificateSource certificate_source = 10;</code>
           * @param value The certificateSource to set.
           * @return This builder for chaining.
           */
          public Builder setCertificateSource(CertificateSource value) {
            copyOnWrite();
            instance.setCertificateSource(value);
            return this;
          }
          /**
           * <code>optional CertificateSource certificate_source = 10;</code>
           * @return This builder for chaining.
           */
          public Builder clearCertificateSource() {
            copyOnWrite();
            instance.clearCertificateSource();
            return this;
          }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new CertificateInfo();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                  "bitField0_",
                  "subject_",
                  "issuer_",
                  "endDate_",
                  "serial_",
                  "publicKey_",
                  "signatureAlgorithm_",
                  "tbsSignatureAlgorithm_",
                  "fingerprintSha1_",
                  "fingerprintSha256_",
                  "certificateSource_",
                  CertificateSource.internalGetVerifier(),
                };
                String info =
                    "\u0001\n\u0000\u0001\u0001\n\n\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008" +
                    "\u0001\u0003\u1008\u0002\u0004\u100a\u0003\u0005\u100a\u0004\u0006\u1008\u0005" +
                    "\u0007\u1008\u0006\b\u100a\u0007\t\u100a\b\n\u100c\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<CertificateInfo> parser = PARSER;
              if (parser == null) {
                synchronized (CertificateInfo.class) {
                  parser = PARSER;
                  if (parser == null) {
                    PARSER =
                        parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


        private static final CertificateInfo DEFAULT_INSTANCE;
        static {
          CertificateInfo defaultInstance = new CertificateInfo();
          DEFAULT_INSTANCE = defaultInstance;
          GeneratedMessageLite.registerDefaultInstance(
            CertificateInfo.class, defaultInstance);
        }

        public static CertificateInfo getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile Parser<CertificateInfo> PARSER;

        public static Parser<CertificateInfo> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }
      }

    }
  }

}
