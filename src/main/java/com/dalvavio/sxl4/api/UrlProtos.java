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
import java.util.Collections;
import java.util.List;

public final class UrlProtos {
  private UrlProtos() {}

  public static final class Url extends
      GeneratedMessageLite<
          Url, Url.Builder> implements
      UrlOrBuilder {
    private Url() {
    }

    public interface ClientCacheOrBuilder extends
        MessageLiteOrBuilder {

      boolean hasDomain();
      java.lang.String getDomain();
      ByteString
          getDomainBytes();

      List<ClientCache.CacheRecord> 
          getCacheRecordsList();
      ClientCache.CacheRecord getCacheRecords(int index);
      int getCacheRecordsCount();

      boolean hasUrlFullyCached();
      boolean getUrlFullyCached();

      List<ClientCache.SubDomain> 
          getSubDomainsList();
      ClientCache.SubDomain getSubDomains(int index);
      int getSubDomainsCount();

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }

    public static final class ClientCache extends
        GeneratedMessageLite<
            ClientCache, ClientCache.Builder> implements
        ClientCacheOrBuilder {
      private ClientCache() {
        domain_ = "";
        cacheRecords_ = GeneratedMessageLite.emptyProtobufList();
        subDomains_ = GeneratedMessageLite.emptyProtobufList();
      }
      public interface SubDomainOrBuilder extends
          MessageLiteOrBuilder {

        boolean hasDomain();
        java.lang.String getDomain();
        ByteString
            getDomainBytes();

        List<ClientCache.CacheRecord> 
            getCacheRecordsList();
        ClientCache.CacheRecord getCacheRecords(int index);
        int getCacheRecordsCount();

        boolean hasUrlFullyCached();
        boolean getUrlFullyCached();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
      }
      public static final class SubDomain extends
          GeneratedMessageLite<
              SubDomain, SubDomain.Builder> implements
          SubDomainOrBuilder {
        private SubDomain() {
          domain_ = "";
          cacheRecords_ = GeneratedMessageLite.emptyProtobufList();
        }
        private int bitField0_;
        // 2 until computed, then 0 or 1
        private byte memoizedIsInitialized = 2;
        public static final int DOMAIN_FIELD_NUMBER = 1;
        private String domain_;
        public boolean hasDomain() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        public java.lang.String getDomain() {
          return domain_;
        }
        public ByteString
            getDomainBytes() {
          return ByteString.copyFromUtf8(domain_);
        }
        private void setDomain(
            java.lang.String value) {
          value.getClass();
          bitField0_ |= 0x00000001;
          domain_ = value;
        }
        private void clearDomain() {
          bitField0_ = (bitField0_ & ~0x00000001);
          domain_ = getDefaultInstance().getDomain();
        }
        private void setDomainBytes(
            ByteString value) {
          domain_ = value.toStringUtf8();
          bitField0_ |= 0x00000001;
        }

        public static final int CACHE_RECORDS_FIELD_NUMBER = 2;
        private Internal.ProtobufList<CacheRecord> cacheRecords_;
        public List<CacheRecord> getCacheRecordsList() {
          return cacheRecords_;
        }
        public List<? extends CacheRecordOrBuilder> 
            getCacheRecordsOrBuilderList() {
          return cacheRecords_;
        }
        public int getCacheRecordsCount() {
          return cacheRecords_.size();
        }
        public CacheRecord getCacheRecords(int index) {
          return cacheRecords_.get(index);
        }
        public CacheRecordOrBuilder getCacheRecordsOrBuilder(
            int index) {
          return cacheRecords_.get(index);
        }
        private void ensureCacheRecordsIsMutable() {
          Internal.ProtobufList<CacheRecord> tmp = cacheRecords_;
          if (!tmp.isModifiable()) {
            cacheRecords_ = GeneratedMessageLite.mutableCopy(tmp);
          }
        }

        private void setCacheRecords(
            int index, CacheRecord value) {
          value.getClass();
          ensureCacheRecordsIsMutable();
          cacheRecords_.set(index, value);
        }
        private void addCacheRecords(CacheRecord value) {
          value.getClass();
          ensureCacheRecordsIsMutable();
          cacheRecords_.add(value);
        }
        private void addCacheRecords(
            int index, CacheRecord value) {
          value.getClass();
          ensureCacheRecordsIsMutable();
          cacheRecords_.add(index, value);
        }
        private void addAllCacheRecords(
            java.lang.Iterable<? extends CacheRecord> values) {
          ensureCacheRecordsIsMutable();
          AbstractMessageLite.addAll(
              values, cacheRecords_);
        }
        private void clearCacheRecords() {
          cacheRecords_ = GeneratedMessageLite.emptyProtobufList();
        }
        private void removeCacheRecords(int index) {
          ensureCacheRecordsIsMutable();
          cacheRecords_.remove(index);
        }

        public static final int URL_FULLY_CACHED_FIELD_NUMBER = 3;
        private boolean urlFullyCached_;
        public boolean hasUrlFullyCached() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        public boolean getUrlFullyCached() {
          return urlFullyCached_;
        }
        private void setUrlFullyCached(boolean value) {
          bitField0_ |= 0x00000002;
          urlFullyCached_ = value;
        }
        private void clearUrlFullyCached() {
          bitField0_ = (bitField0_ & ~0x00000002);
          urlFullyCached_ = false;
        }

        public static SubDomain parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static SubDomain parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SubDomain parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static SubDomain parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SubDomain parseFrom(
            CodedInputStream data)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static SubDomain parseFrom(
            CodedInputStream data,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SubDomain parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static SubDomain parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SubDomain parseFrom(InputStream input)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        public static SubDomain parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SubDomain parseDelimitedFrom(InputStream input)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SubDomain parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(SubDomain prototype) {
          return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<
              SubDomain, Builder> implements
            SubDomainOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }


          @Override
          public boolean hasDomain() {
            return instance.hasDomain();
          }
          @Override
          public java.lang.String getDomain() {
            return instance.getDomain();
          }
          @Override
          public ByteString
              getDomainBytes() {
            return instance.getDomainBytes();
          }
          public Builder setDomain(
              java.lang.String value) {
            copyOnWrite();
            instance.setDomain(value);
            return this;
          }
          public Builder clearDomain() {
            copyOnWrite();
            instance.clearDomain();
            return this;
          }
          public Builder setDomainBytes(
              ByteString value) {
            copyOnWrite();
            instance.setDomainBytes(value);
            return this;
          }

          @Override
          public List<CacheRecord> getCacheRecordsList() {
            return Collections.unmodifiableList(
                instance.getCacheRecordsList());
          }
          @Override
          public int getCacheRecordsCount() {
            return instance.getCacheRecordsCount();
          }
          @Override
          public CacheRecord getCacheRecords(int index) {
            return instance.getCacheRecords(index);
          }
          public Builder setCacheRecords(
              int index, CacheRecord value) {
            copyOnWrite();
            instance.setCacheRecords(index, value);
            return this;
          }
          public Builder setCacheRecords(
              int index, CacheRecord.Builder builderForValue) {
            copyOnWrite();
            instance.setCacheRecords(index,
                builderForValue.build());
            return this;
          }
          public Builder addCacheRecords(CacheRecord value) {
            copyOnWrite();
            instance.addCacheRecords(value);
            return this;
          }
          public Builder addCacheRecords(
              int index, CacheRecord value) {
            copyOnWrite();
            instance.addCacheRecords(index, value);
            return this;
          }
          public Builder addCacheRecords(
              CacheRecord.Builder builderForValue) {
            copyOnWrite();
            instance.addCacheRecords(builderForValue.build());
            return this;
          }
          public Builder addCacheRecords(
              int index, CacheRecord.Builder builderForValue) {
            copyOnWrite();
            instance.addCacheRecords(index,
                builderForValue.build());
            return this;
          }
          public Builder addAllCacheRecords(
              java.lang.Iterable<? extends CacheRecord> values) {
            copyOnWrite();
            instance.addAllCacheRecords(values);
            return this;
          }
          public Builder clearCacheRecords() {
            copyOnWrite();
            instance.clearCacheRecords();
            return this;
          }
          public Builder removeCacheRecords(int index) {
            copyOnWrite();
            instance.removeCacheRecords(index);
            return this;
          }

          @Override
          public boolean hasUrlFullyCached() {
            return instance.hasUrlFullyCached();
          }
          @Override
          public boolean getUrlFullyCached() {
            return instance.getUrlFullyCached();
          }
          public Builder setUrlFullyCached(boolean value) {
            copyOnWrite();
            instance.setUrlFullyCached(value);
            return this;
          }
          public Builder clearUrlFullyCached() {
            copyOnWrite();
            instance.clearUrlFullyCached();
            return this;
          }
        }
        @Override
        protected final java.lang.Object dynamicMethod(
            MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new SubDomain();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                  "bitField0_",
                  "domain_",
                  "cacheRecords_",
                  CacheRecord.class,
                  "urlFullyCached_",
                };
                java.lang.String info =
                    "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0001\u0001\u1008\u0000" +
                    "\u0002\u041b\u0003\u1007\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<SubDomain> parser = PARSER;
              if (parser == null) {
                synchronized (SubDomain.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser<SubDomain>(DEFAULT_INSTANCE);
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


        private static final SubDomain DEFAULT_INSTANCE;
        static {
          DEFAULT_INSTANCE = new SubDomain();
          GeneratedMessageLite.registerDefaultInstance(
            SubDomain.class, DEFAULT_INSTANCE);
        }

        public static SubDomain getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SubDomain> PARSER;

        public static Parser<SubDomain> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }
      }

      public interface CacheRecordOrBuilder extends
          MessageLiteOrBuilder {

        boolean hasPrimaryKey();
        java.lang.String getPrimaryKey();
        ByteString
            getPrimaryKeyBytes();

        boolean hasLookupKey();
        CacheRecord.LookupKey getLookupKey();

        boolean hasResult();
        Result getResult();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
      }
      public static final class CacheRecord extends
          GeneratedMessageLite<
              CacheRecord, CacheRecord.Builder> implements
          CacheRecordOrBuilder {
        private CacheRecord() {
          primaryKey_ = "";
        }
        public interface LookupKeyOrBuilder extends
            MessageLiteOrBuilder {

          boolean hasIndex();
          java.lang.String getIndex();
          ByteString
              getIndexBytes();

          boolean hasUnknownGeRecords();
          boolean getUnknownGeRecords();

          boolean hasUnknownLeRecords();
          boolean getUnknownLeRecords();

          boolean hasScheme();
          java.lang.String getScheme();
          ByteString
              getSchemeBytes();

          @Override
          MessageLite getDefaultInstanceForType();

          @Override
          boolean isInitialized();
        }
        public static final class LookupKey extends
            GeneratedMessageLite<
                LookupKey, LookupKey.Builder> implements
            LookupKeyOrBuilder {
          private LookupKey() {
            index_ = "";
            unknownGeRecords_ = true;
            unknownLeRecords_ = true;
            scheme_ = "";
          }
          private int bitField0_;
          // 2 until computed, then 0 or 1
          private byte memoizedIsInitialized = 2;
          public static final int INDEX_FIELD_NUMBER = 1;
          private String index_;
          public boolean hasIndex() {
            return ((bitField0_ & 0x00000001) != 0);
          }
          public java.lang.String getIndex() {
            return index_;
          }
          public ByteString
              getIndexBytes() {
            return ByteString.copyFromUtf8(index_);
          }
          private void setIndex(
              java.lang.String value) {
            value.getClass();
            bitField0_ |= 0x00000001;
            index_ = value;
          }
          private void clearIndex() {
            bitField0_ = (bitField0_ & ~0x00000001);
            index_ = getDefaultInstance().getIndex();
          }
          private void setIndexBytes(
              ByteString value) {
            index_ = value.toStringUtf8();
            bitField0_ |= 0x00000001;
          }

          public static final int UNKNOWN_GE_RECORDS_FIELD_NUMBER = 2;
          private boolean unknownGeRecords_;
          public boolean hasUnknownGeRecords() {
            return ((bitField0_ & 0x00000002) != 0);
          }
          public boolean getUnknownGeRecords() {
            return unknownGeRecords_;
          }
          private void setUnknownGeRecords(boolean value) {
            bitField0_ |= 0x00000002;
            unknownGeRecords_ = value;
          }
          private void clearUnknownGeRecords() {
            bitField0_ = (bitField0_ & ~0x00000002);
            unknownGeRecords_ = true;
          }

          public static final int UNKNOWN_LE_RECORDS_FIELD_NUMBER = 3;
          private boolean unknownLeRecords_;
          public boolean hasUnknownLeRecords() {
            return ((bitField0_ & 0x00000004) != 0);
          }
          public boolean getUnknownLeRecords() {
            return unknownLeRecords_;
          }
          private void setUnknownLeRecords(boolean value) {
            bitField0_ |= 0x00000004;
            unknownLeRecords_ = value;
          }
          private void clearUnknownLeRecords() {
            bitField0_ = (bitField0_ & ~0x00000004);
            unknownLeRecords_ = true;
          }

          public static final int SCHEME_FIELD_NUMBER = 4;
          private String scheme_;
          public boolean hasScheme() {
            return ((bitField0_ & 0x00000008) != 0);
          }
          public java.lang.String getScheme() {
            return scheme_;
          }
          public ByteString
              getSchemeBytes() {
            return ByteString.copyFromUtf8(scheme_);
          }
          private void setScheme(
              java.lang.String value) {
            value.getClass();
            bitField0_ |= 0x00000008;
            scheme_ = value;
          }
          private void clearScheme() {
            bitField0_ = (bitField0_ & ~0x00000008);
            scheme_ = getDefaultInstance().getScheme();
          }
          private void setSchemeBytes(
              ByteString value) {
            scheme_ = value.toStringUtf8();
            bitField0_ |= 0x00000008;
          }

          public static LookupKey parseFrom(
              ByteBuffer data)
              throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
          }
          public static LookupKey parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
          }
          public static LookupKey parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
          }
          public static LookupKey parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
          }
          public static LookupKey parseFrom(
              CodedInputStream data)
              throws IOException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
          }
          public static LookupKey parseFrom(
              CodedInputStream data,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
          }
          public static LookupKey parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
          }
          public static LookupKey parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
          }
          public static LookupKey parseFrom(InputStream input)
              throws IOException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
          }
          public static LookupKey parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
            return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
          }
          public static LookupKey parseDelimitedFrom(InputStream input)
              throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
          }
          public static LookupKey parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
          }

          public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
          }
          public static Builder newBuilder(LookupKey prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
          }

          public static final class Builder extends
              GeneratedMessageLite.Builder<
                LookupKey, Builder> implements
              LookupKeyOrBuilder {
            private Builder() {
              super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasIndex() {
              return instance.hasIndex();
            }
            @Override
            public java.lang.String getIndex() {
              return instance.getIndex();
            }
            @Override
            public ByteString
                getIndexBytes() {
              return instance.getIndexBytes();
            }
            public Builder setIndex(
                java.lang.String value) {
              copyOnWrite();
              instance.setIndex(value);
              return this;
            }
            public Builder clearIndex() {
              copyOnWrite();
              instance.clearIndex();
              return this;
            }
            public Builder setIndexBytes(
                ByteString value) {
              copyOnWrite();
              instance.setIndexBytes(value);
              return this;
            }

            @Override
            public boolean hasUnknownGeRecords() {
              return instance.hasUnknownGeRecords();
            }
            @Override
            public boolean getUnknownGeRecords() {
              return instance.getUnknownGeRecords();
            }
            public Builder setUnknownGeRecords(boolean value) {
              copyOnWrite();
              instance.setUnknownGeRecords(value);
              return this;
            }
            public Builder clearUnknownGeRecords() {
              copyOnWrite();
              instance.clearUnknownGeRecords();
              return this;
            }

            @Override
            public boolean hasUnknownLeRecords() {
              return instance.hasUnknownLeRecords();
            }
            @Override
            public boolean getUnknownLeRecords() {
              return instance.getUnknownLeRecords();
            }
            public Builder setUnknownLeRecords(boolean value) {
              copyOnWrite();
              instance.setUnknownLeRecords(value);
              return this;
            }
            public Builder clearUnknownLeRecords() {
              copyOnWrite();
              instance.clearUnknownLeRecords();
              return this;
            }

            @Override
            public boolean hasScheme() {
              return instance.hasScheme();
            }
            @Override
            public java.lang.String getScheme() {
              return instance.getScheme();
            }
            @Override
            public ByteString
                getSchemeBytes() {
              return instance.getSchemeBytes();
            }
            public Builder setScheme(
                java.lang.String value) {
              copyOnWrite();
              instance.setScheme(value);
              return this;
            }
            public Builder clearScheme() {
              copyOnWrite();
              instance.clearScheme();
              return this;
            }
            public Builder setSchemeBytes(
                ByteString value) {
              copyOnWrite();
              instance.setSchemeBytes(value);
              return this;
            }
          }
          @Override
          protected final java.lang.Object dynamicMethod(
              MethodToInvoke method,
              java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
              case NEW_MUTABLE_INSTANCE: {
                return new LookupKey();
              }
              case NEW_BUILDER: {
                return new Builder();
              }
              case BUILD_MESSAGE_INFO: {
                  java.lang.Object[] objects = new java.lang.Object[] {
                    "bitField0_",
                    "index_",
                    "unknownGeRecords_",
                    "unknownLeRecords_",
                    "scheme_",
                  };
                  java.lang.String info =
                      "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0001\u0001\u1508\u0000" +
                      "\u0002\u1007\u0001\u0003\u1007\u0002\u0004\u1008\u0003";
                  return newMessageInfo(DEFAULT_INSTANCE, info, objects);
              }
              case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
              }
              case GET_PARSER: {
                Parser<LookupKey> parser = PARSER;
                if (parser == null) {
                  synchronized (LookupKey.class) {
                    parser = PARSER;
                    if (parser == null) {
                      parser =
                          new GeneratedMessageLite.DefaultInstanceBasedParser<LookupKey>(DEFAULT_INSTANCE);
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


          private static final LookupKey DEFAULT_INSTANCE;
          static {
            DEFAULT_INSTANCE = new LookupKey();
            GeneratedMessageLite.registerDefaultInstance(
              LookupKey.class, DEFAULT_INSTANCE);
          }

          public static LookupKey getDefaultInstance() {
            return DEFAULT_INSTANCE;
          }

          private static volatile Parser<LookupKey> PARSER;

          public static Parser<LookupKey> parser() {
            return DEFAULT_INSTANCE.getParserForType();
          }
        }

        private int bitField0_;
        // 2 until computed, then 0 or 1
        private byte memoizedIsInitialized = 2;
        public static final int PRIMARY_KEY_FIELD_NUMBER = 1;
        private String primaryKey_;
        public boolean hasPrimaryKey() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        public java.lang.String getPrimaryKey() {
          return primaryKey_;
        }
        public ByteString
            getPrimaryKeyBytes() {
          return ByteString.copyFromUtf8(primaryKey_);
        }
        private void setPrimaryKey(
            java.lang.String value) {
          value.getClass();
          bitField0_ |= 0x00000001;
          primaryKey_ = value;
        }
        private void clearPrimaryKey() {
          bitField0_ = (bitField0_ & ~0x00000001);
          primaryKey_ = getDefaultInstance().getPrimaryKey();
        }
        private void setPrimaryKeyBytes(
            ByteString value) {
          primaryKey_ = value.toStringUtf8();
          bitField0_ |= 0x00000001;
        }

        public static final int LOOKUP_KEY_FIELD_NUMBER = 2;
        private LookupKey lookupKey_;
        public boolean hasLookupKey() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        public LookupKey getLookupKey() {
          return lookupKey_ == null ? LookupKey.getDefaultInstance() : lookupKey_;
        }
        private void setLookupKey(LookupKey value) {
          value.getClass();
          lookupKey_ = value;
          bitField0_ |= 0x00000002;
        }
        @SuppressWarnings("ReferenceEquality")
        private void mergeLookupKey(LookupKey value) {
          value.getClass();
          if (lookupKey_ != null &&
              lookupKey_ != LookupKey.getDefaultInstance()) {
            lookupKey_ =
              LookupKey.newBuilder(lookupKey_).mergeFrom(value).buildPartial();
          } else {
            lookupKey_ = value;
          }
          bitField0_ |= 0x00000002;
        }
        private void clearLookupKey() {  lookupKey_ = null;
          bitField0_ = (bitField0_ & ~0x00000002);
        }

        public static final int RESULT_FIELD_NUMBER = 3;
        private Result result_;
        public boolean hasResult() {
          return ((bitField0_ & 0x00000004) != 0);
        }
        public Result getResult() {
          return result_ == null ? Result.getDefaultInstance() : result_;
        }
        private void setResult(Result value) {
          value.getClass();
          result_ = value;
          bitField0_ |= 0x00000004;
        }
        @SuppressWarnings("ReferenceEquality")
        private void mergeResult(Result value) {
          value.getClass();
          if (result_ != null &&
              result_ != Result.getDefaultInstance()) {
            result_ =
              Result.newBuilder(result_).mergeFrom(value).buildPartial();
          } else {
            result_ = value;
          }
          bitField0_ |= 0x00000004;
        }
        private void clearResult() {  result_ = null;
          bitField0_ = (bitField0_ & ~0x00000004);
        }

        public static CacheRecord parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static CacheRecord parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CacheRecord parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static CacheRecord parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CacheRecord parseFrom(
            CodedInputStream data)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static CacheRecord parseFrom(
            CodedInputStream data,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CacheRecord parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static CacheRecord parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CacheRecord parseFrom(InputStream input)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        public static CacheRecord parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static CacheRecord parseDelimitedFrom(InputStream input)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static CacheRecord parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(CacheRecord prototype) {
          return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<
              CacheRecord, Builder> implements
            CacheRecordOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }


          @Override
          public boolean hasPrimaryKey() {
            return instance.hasPrimaryKey();
          }
          @Override
          public java.lang.String getPrimaryKey() {
            return instance.getPrimaryKey();
          }
          @Override
          public ByteString
              getPrimaryKeyBytes() {
            return instance.getPrimaryKeyBytes();
          }
          public Builder setPrimaryKey(
              java.lang.String value) {
            copyOnWrite();
            instance.setPrimaryKey(value);
            return this;
          }
          public Builder clearPrimaryKey() {
            copyOnWrite();
            instance.clearPrimaryKey();
            return this;
          }
          public Builder setPrimaryKeyBytes(
              ByteString value) {
            copyOnWrite();
            instance.setPrimaryKeyBytes(value);
            return this;
          }

          @Override
          public boolean hasLookupKey() {
            return instance.hasLookupKey();
          }
          @Override
          public LookupKey getLookupKey() {
            return instance.getLookupKey();
          }
          public Builder setLookupKey(LookupKey value) {
            copyOnWrite();
            instance.setLookupKey(value);
            return this;
          }
          public Builder setLookupKey(
              LookupKey.Builder builderForValue) {
            copyOnWrite();
            instance.setLookupKey(builderForValue.build());
            return this;
          }
          public Builder mergeLookupKey(LookupKey value) {
            copyOnWrite();
            instance.mergeLookupKey(value);
            return this;
          }
          public Builder clearLookupKey() {  copyOnWrite();
            instance.clearLookupKey();
            return this;
          }

          @Override
          public boolean hasResult() {
            return instance.hasResult();
          }
          @Override
          public Result getResult() {
            return instance.getResult();
          }
          public Builder setResult(Result value) {
            copyOnWrite();
            instance.setResult(value);
            return this;
          }
          public Builder setResult(
              Result.Builder builderForValue) {
            copyOnWrite();
            instance.setResult((Result)builderForValue.build());
            return this;
          }
          public Builder mergeResult(Result value) {
            copyOnWrite();
            instance.mergeResult(value);
            return this;
          }
          public Builder clearResult() {  copyOnWrite();
            instance.clearResult();
            return this;
          }
        }
        @Override
        protected final java.lang.Object dynamicMethod(
            MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new CacheRecord();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                  "bitField0_",
                  "primaryKey_",
                  "lookupKey_",
                  "result_",
                };
                java.lang.String info =
                    "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0003\u0001\u1508\u0000" +
                    "\u0002\u1509\u0001\u0003\u1409\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<CacheRecord> parser = PARSER;
              if (parser == null) {
                synchronized (CacheRecord.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser<CacheRecord>(DEFAULT_INSTANCE);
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


        private static final CacheRecord DEFAULT_INSTANCE;
        static {
          DEFAULT_INSTANCE = new CacheRecord();
          GeneratedMessageLite.registerDefaultInstance(
            CacheRecord.class, DEFAULT_INSTANCE);
        }

        public static CacheRecord getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile Parser<CacheRecord> PARSER;

        public static Parser<CacheRecord> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }
      }

      private int bitField0_;
      // 2 until computed, then 0 or 1
      private byte memoizedIsInitialized = 2;
      public static final int DOMAIN_FIELD_NUMBER = 1;
      private String domain_;
      public boolean hasDomain() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      public java.lang.String getDomain() {
        return domain_;
      }
      public ByteString
          getDomainBytes() {
        return ByteString.copyFromUtf8(domain_);
      }
      private void setDomain(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        domain_ = value;
      }
      private void clearDomain() {
        bitField0_ = (bitField0_ & ~0x00000001);
        domain_ = getDefaultInstance().getDomain();
      }
      private void setDomainBytes(
          ByteString value) {
        domain_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static final int CACHE_RECORDS_FIELD_NUMBER = 2;
      private Internal.ProtobufList<CacheRecord> cacheRecords_;
      public List<CacheRecord> getCacheRecordsList() {
        return cacheRecords_;
      }
      public List<? extends CacheRecordOrBuilder> 
          getCacheRecordsOrBuilderList() {
        return cacheRecords_;
      }
      public int getCacheRecordsCount() {
        return cacheRecords_.size();
      }
      public CacheRecord getCacheRecords(int index) {
        return cacheRecords_.get(index);
      }
      public CacheRecordOrBuilder getCacheRecordsOrBuilder(
          int index) {
        return cacheRecords_.get(index);
      }
      private void ensureCacheRecordsIsMutable() {
        Internal.ProtobufList<CacheRecord> tmp = cacheRecords_;
        if (!tmp.isModifiable()) {
          cacheRecords_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }

      private void setCacheRecords(
          int index, CacheRecord value) {
        value.getClass();
        ensureCacheRecordsIsMutable();
        cacheRecords_.set(index, value);
      }
      private void addCacheRecords(CacheRecord value) {
        value.getClass();
        ensureCacheRecordsIsMutable();
        cacheRecords_.add(value);
      }
      private void addCacheRecords(
          int index, CacheRecord value) {
        value.getClass();
        ensureCacheRecordsIsMutable();
        cacheRecords_.add(index, value);
      }
      private void addAllCacheRecords(
          java.lang.Iterable<? extends CacheRecord> values) {
        ensureCacheRecordsIsMutable();
        AbstractMessageLite.addAll(
            values, cacheRecords_);
      }
      private void clearCacheRecords() {
        cacheRecords_ = GeneratedMessageLite.emptyProtobufList();
      }
      private void removeCacheRecords(int index) {
        ensureCacheRecordsIsMutable();
        cacheRecords_.remove(index);
      }

      public static final int URL_FULLY_CACHED_FIELD_NUMBER = 3;
      private boolean urlFullyCached_;
      public boolean hasUrlFullyCached() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      public boolean getUrlFullyCached() {
        return urlFullyCached_;
      }
      private void setUrlFullyCached(boolean value) {
        bitField0_ |= 0x00000002;
        urlFullyCached_ = value;
      }
      private void clearUrlFullyCached() {
        bitField0_ = (bitField0_ & ~0x00000002);
        urlFullyCached_ = false;
      }

      public static final int SUB_DOMAINS_FIELD_NUMBER = 4;
      private Internal.ProtobufList<SubDomain> subDomains_;
      public List<SubDomain> getSubDomainsList() {
        return subDomains_;
      }
      public List<? extends SubDomainOrBuilder> 
          getSubDomainsOrBuilderList() {
        return subDomains_;
      }
      public int getSubDomainsCount() {
        return subDomains_.size();
      }
      public SubDomain getSubDomains(int index) {
        return subDomains_.get(index);
      }
      public SubDomainOrBuilder getSubDomainsOrBuilder(
          int index) {
        return subDomains_.get(index);
      }
      private void ensureSubDomainsIsMutable() {
        Internal.ProtobufList<SubDomain> tmp = subDomains_;
        if (!tmp.isModifiable()) {
          subDomains_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }

      private void setSubDomains(
          int index, SubDomain value) {
        value.getClass();
        ensureSubDomainsIsMutable();
        subDomains_.set(index, value);
      }
      private void addSubDomains(SubDomain value) {
        value.getClass();
        ensureSubDomainsIsMutable();
        subDomains_.add(value);
      }
      private void addSubDomains(
          int index, SubDomain value) {
        value.getClass();
        ensureSubDomainsIsMutable();
        subDomains_.add(index, value);
      }
      private void addAllSubDomains(
          java.lang.Iterable<? extends SubDomain> values) {
        ensureSubDomainsIsMutable();
        AbstractMessageLite.addAll(
            values, subDomains_);
      }
      private void clearSubDomains() {
        subDomains_ = GeneratedMessageLite.emptyProtobufList();
      }
      private void removeSubDomains(int index) {
        ensureSubDomainsIsMutable();
        subDomains_.remove(index);
      }

      public static ClientCache parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ClientCache parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ClientCache parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ClientCache parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ClientCache parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ClientCache parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ClientCache parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ClientCache parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ClientCache parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static ClientCache parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static ClientCache parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static ClientCache parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ClientCache prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            ClientCache, Builder> implements
          ClientCacheOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasDomain() {
          return instance.hasDomain();
        }
        @Override
        public java.lang.String getDomain() {
          return instance.getDomain();
        }
        @Override
        public ByteString
            getDomainBytes() {
          return instance.getDomainBytes();
        }
        public Builder setDomain(
            java.lang.String value) {
          copyOnWrite();
          instance.setDomain(value);
          return this;
        }
        public Builder clearDomain() {
          copyOnWrite();
          instance.clearDomain();
          return this;
        }
        public Builder setDomainBytes(
            ByteString value) {
          copyOnWrite();
          instance.setDomainBytes(value);
          return this;
        }

        @Override
        public List<CacheRecord> getCacheRecordsList() {
          return Collections.unmodifiableList(
              instance.getCacheRecordsList());
        }
        @Override
        public int getCacheRecordsCount() {
          return instance.getCacheRecordsCount();
        }
        @Override
        public CacheRecord getCacheRecords(int index) {
          return instance.getCacheRecords(index);
        }
        public Builder setCacheRecords(
            int index, CacheRecord value) {
          copyOnWrite();
          instance.setCacheRecords(index, value);
          return this;
        }
        public Builder setCacheRecords(
            int index, CacheRecord.Builder builderForValue) {
          copyOnWrite();
          instance.setCacheRecords(index,
              builderForValue.build());
          return this;
        }
        public Builder addCacheRecords(CacheRecord value) {
          copyOnWrite();
          instance.addCacheRecords(value);
          return this;
        }
        public Builder addCacheRecords(
            int index, CacheRecord value) {
          copyOnWrite();
          instance.addCacheRecords(index, value);
          return this;
        }
        public Builder addCacheRecords(
            CacheRecord.Builder builderForValue) {
          copyOnWrite();
          instance.addCacheRecords(builderForValue.build());
          return this;
        }
        public Builder addCacheRecords(
            int index, CacheRecord.Builder builderForValue) {
          copyOnWrite();
          instance.addCacheRecords(index,
              builderForValue.build());
          return this;
        }
        public Builder addAllCacheRecords(
            java.lang.Iterable<? extends CacheRecord> values) {
          copyOnWrite();
          instance.addAllCacheRecords(values);
          return this;
        }
        public Builder clearCacheRecords() {
          copyOnWrite();
          instance.clearCacheRecords();
          return this;
        }
        public Builder removeCacheRecords(int index) {
          copyOnWrite();
          instance.removeCacheRecords(index);
          return this;
        }

        @Override
        public boolean hasUrlFullyCached() {
          return instance.hasUrlFullyCached();
        }
        @Override
        public boolean getUrlFullyCached() {
          return instance.getUrlFullyCached();
        }
        public Builder setUrlFullyCached(boolean value) {
          copyOnWrite();
          instance.setUrlFullyCached(value);
          return this;
        }
        public Builder clearUrlFullyCached() {
          copyOnWrite();
          instance.clearUrlFullyCached();
          return this;
        }

        @Override
        public List<SubDomain> getSubDomainsList() {
          return Collections.unmodifiableList(
              instance.getSubDomainsList());
        }
        @Override
        public int getSubDomainsCount() {
          return instance.getSubDomainsCount();
        }
        @Override
        public SubDomain getSubDomains(int index) {
          return instance.getSubDomains(index);
        }
        public Builder setSubDomains(
            int index, SubDomain value) {
          copyOnWrite();
          instance.setSubDomains(index, value);
          return this;
        }
        public Builder setSubDomains(
            int index, SubDomain.Builder builderForValue) {
          copyOnWrite();
          instance.setSubDomains(index,
              builderForValue.build());
          return this;
        }
        public Builder addSubDomains(SubDomain value) {
          copyOnWrite();
          instance.addSubDomains(value);
          return this;
        }
        public Builder addSubDomains(
            int index, SubDomain value) {
          copyOnWrite();
          instance.addSubDomains(index, value);
          return this;
        }
        public Builder addSubDomains(
            SubDomain.Builder builderForValue) {
          copyOnWrite();
          instance.addSubDomains(builderForValue.build());
          return this;
        }
        public Builder addSubDomains(
            int index, SubDomain.Builder builderForValue) {
          copyOnWrite();
          instance.addSubDomains(index,
              builderForValue.build());
          return this;
        }
        public Builder addAllSubDomains(
            java.lang.Iterable<? extends SubDomain> values) {
          copyOnWrite();
          instance.addAllSubDomains(values);
          return this;
        }
        public Builder clearSubDomains() {
          copyOnWrite();
          instance.clearSubDomains();
          return this;
        }
        public Builder removeSubDomains(int index) {
          copyOnWrite();
          instance.removeSubDomains(index);
          return this;
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ClientCache();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "domain_",
                "cacheRecords_",
                CacheRecord.class,
                "urlFullyCached_",
                "subDomains_",
                SubDomain.class,
              };
              java.lang.String info =
                  "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0002\u0002\u0001\u1008\u0000" +
                  "\u0002\u041b\u0003\u1007\u0001\u0004\u041b";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<ClientCache> parser = PARSER;
            if (parser == null) {
              synchronized (ClientCache.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<ClientCache>(DEFAULT_INSTANCE);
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


      private static final ClientCache DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new ClientCache();
        GeneratedMessageLite.registerDefaultInstance(
          ClientCache.class, DEFAULT_INSTANCE);
      }

      public static ClientCache getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<ClientCache> PARSER;

      public static Parser<ClientCache> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface KeyOrBuilder extends
        MessageLiteOrBuilder {

      boolean hasKey();
      java.lang.String getKey();
      ByteString
          getKeyBytes();

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class Key extends
        GeneratedMessageLite<
            Key, Key.Builder> implements
        KeyOrBuilder {
      private Key() {
        key_ = "";
      }
      private int bitField0_;
      // 2 until computed, then 0 or 1
      private byte memoizedIsInitialized = 2;
      public static final int KEY_FIELD_NUMBER = 1;
      private String key_;
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      public java.lang.String getKey() {
        return key_;
      }
      public ByteString
          getKeyBytes() {
        return ByteString.copyFromUtf8(key_);
      }
      private void setKey(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        key_ = value;
      }
      private void clearKey() {
        bitField0_ = (bitField0_ & ~0x00000001);
        key_ = getDefaultInstance().getKey();
      }
      private void setKeyBytes(
          ByteString value) {
        key_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static Key parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Key parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Key parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Key prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            Key, Builder> implements
          KeyOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasKey() {
          return instance.hasKey();
        }
        @Override
        public java.lang.String getKey() {
          return instance.getKey();
        }
        @Override
        public ByteString
            getKeyBytes() {
          return instance.getKeyBytes();
        }
        public Builder setKey(
            java.lang.String value) {
          copyOnWrite();
          instance.setKey(value);
          return this;
        }
        public Builder clearKey() {
          copyOnWrite();
          instance.clearKey();
          return this;
        }
        public Builder setKeyBytes(
            ByteString value) {
          copyOnWrite();
          instance.setKeyBytes(value);
          return this;
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Key();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "key_",
              };
              java.lang.String info =
                  "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u1508\u0000";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Key> parser = PARSER;
            if (parser == null) {
              synchronized (Key.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<Key>(DEFAULT_INSTANCE);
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


      private static final Key DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Key();
        GeneratedMessageLite.registerDefaultInstance(
          Key.class, DEFAULT_INSTANCE);
      }

      public static Key getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Key> PARSER;

      public static Parser<Key> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface FeedbackOrBuilder extends
        MessageLiteOrBuilder {

      boolean hasKey();
      Key getKey();

      boolean hasGatheredData();
      GatheredData getGatheredData();

      boolean hasResult();
      Result getResult();

      boolean hasLinkId();
      int getLinkId();

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class Feedback extends
        GeneratedMessageLite<
            Feedback, Feedback.Builder> implements
        FeedbackOrBuilder {
      private Feedback() {
      }
      private int bitField0_;
      // 2 until computed, then 0 or 1
      private byte memoizedIsInitialized = 2;
      public static final int KEY_FIELD_NUMBER = 1;
      private Key key_;
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      public Key getKey() {
        return key_ == null ? Key.getDefaultInstance() : key_;
      }
      private void setKey(Key value) {
        value.getClass();
        key_ = value;
        bitField0_ |= 0x00000001;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeKey(Key value) {
        value.getClass();
        if (key_ != null &&
            key_ != Key.getDefaultInstance()) {
          key_ =
            Key.newBuilder(key_).mergeFrom(value).buildPartial();
        } else {
          key_ = value;
        }
        bitField0_ |= 0x00000001;
      }
      private void clearKey() {  key_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
      }

      public static final int GATHERED_DATA_FIELD_NUMBER = 2;
      private GatheredData gatheredData_;
      public boolean hasGatheredData() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      public GatheredData getGatheredData() {
        return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
      }
      private void setGatheredData(GatheredData value) {
        value.getClass();
        gatheredData_ = value;
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeGatheredData(GatheredData value) {
        value.getClass();
        if (gatheredData_ != null &&
            gatheredData_ != GatheredData.getDefaultInstance()) {
          gatheredData_ =
            GatheredData.newBuilder(gatheredData_).mergeFrom(value).buildPartial();
        } else {
          gatheredData_ = value;
        }
        bitField0_ |= 0x00000002;
      }
      private void clearGatheredData() {  gatheredData_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      public static final int RESULT_FIELD_NUMBER = 3;
      private Result result_;
      public boolean hasResult() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      public Result getResult() {
        return result_ == null ? Result.getDefaultInstance() : result_;
      }
      private void setResult(Result value) {
        value.getClass();
        result_ = value;
        bitField0_ |= 0x00000004;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeResult(Result value) {
        value.getClass();
        if (result_ != null &&
            result_ != Result.getDefaultInstance()) {
          result_ =
            Result.newBuilder(result_).mergeFrom(value).buildPartial();
        } else {
          result_ = value;
        }
        bitField0_ |= 0x00000004;
      }
      private void clearResult() {  result_ = null;
        bitField0_ = (bitField0_ & ~0x00000004);
      }

      public static final int LINK_ID_FIELD_NUMBER = 4;
      private int linkId_;
      public boolean hasLinkId() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      public int getLinkId() {
        return linkId_;
      }
      private void setLinkId(int value) {
        bitField0_ |= 0x00000008;
        linkId_ = value;
      }
      private void clearLinkId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        linkId_ = 0;
      }

      public static Feedback parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Feedback parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feedback parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Feedback parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feedback parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Feedback parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feedback parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Feedback parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feedback parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Feedback parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Feedback parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Feedback parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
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
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasKey() {
          return instance.hasKey();
        }
        @Override
        public Key getKey() {
          return instance.getKey();
        }
        public Builder setKey(Key value) {
          copyOnWrite();
          instance.setKey(value);
          return this;
        }
        public Builder setKey(
            Key.Builder builderForValue) {
          copyOnWrite();
          instance.setKey(builderForValue.build());
          return this;
        }
        public Builder mergeKey(Key value) {
          copyOnWrite();
          instance.mergeKey(value);
          return this;
        }
        public Builder clearKey() {  copyOnWrite();
          instance.clearKey();
          return this;
        }

        @Override
        public boolean hasGatheredData() {
          return instance.hasGatheredData();
        }
        @Override
        public GatheredData getGatheredData() {
          return instance.getGatheredData();
        }
        public Builder setGatheredData(GatheredData value) {
          copyOnWrite();
          instance.setGatheredData(value);
          return this;
        }
        public Builder setGatheredData(
            GatheredData.Builder builderForValue) {
          copyOnWrite();
          instance.setGatheredData(builderForValue.build());
          return this;
        }
        public Builder mergeGatheredData(GatheredData value) {
          copyOnWrite();
          instance.mergeGatheredData(value);
          return this;
        }
        public Builder clearGatheredData() {  copyOnWrite();
          instance.clearGatheredData();
          return this;
        }

        @Override
        public boolean hasResult() {
          return instance.hasResult();
        }
        @Override
        public Result getResult() {
          return instance.getResult();
        }
        public Builder setResult(Result value) {
          copyOnWrite();
          instance.setResult(value);
          return this;
        }
        public Builder setResult(
            Result.Builder builderForValue) {
          copyOnWrite();
          instance.setResult((Result)builderForValue.build());
          return this;
        }
        public Builder mergeResult(Result value) {
          copyOnWrite();
          instance.mergeResult(value);
          return this;
        }
        public Builder clearResult() {  copyOnWrite();
          instance.clearResult();
          return this;
        }

        @Override
        public boolean hasLinkId() {
          return instance.hasLinkId();
        }
        @Override
        public int getLinkId() {
          return instance.getLinkId();
        }
        public Builder setLinkId(int value) {
          copyOnWrite();
          instance.setLinkId(value);
          return this;
        }
        public Builder clearLinkId() {
          copyOnWrite();
          instance.clearLinkId();
          return this;
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Feedback();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "key_",
                "gatheredData_",
                "result_",
                "linkId_",
              };
              java.lang.String info =
                  "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0002\u0001\u1509\u0000" +
                  "\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u100b\u0003";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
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
        }
        throw new UnsupportedOperationException();
      }


      private static final Feedback DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Feedback();
        GeneratedMessageLite.registerDefaultInstance(
          Feedback.class, DEFAULT_INSTANCE);
      }

      public static Feedback getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Feedback> PARSER;

      public static Parser<Feedback> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface GatheredDataOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class GatheredData extends
        GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private GatheredData() {
      }
      public static GatheredData parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static GatheredData parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static GatheredData parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static GatheredData parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(GatheredData prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            GatheredData, Builder> implements
          GatheredDataOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new GatheredData();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<GatheredData> parser = PARSER;
            if (parser == null) {
              synchronized (GatheredData.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<GatheredData>(DEFAULT_INSTANCE);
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


      private static final GatheredData DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new GatheredData();
        GeneratedMessageLite.registerDefaultInstance(
          GatheredData.class, DEFAULT_INSTANCE);
      }

      public static GatheredData getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<GatheredData> PARSER;

      public static Parser<GatheredData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface ResultOrBuilder extends
        MessageLiteOrBuilder {

      boolean hasStatusCode();
      Result.StatusCode getStatusCode();

      boolean hasCategory();
      CategoryProtos.Category getCategory();

      boolean hasThreatName();
      java.lang.String getThreatName();
      ByteString
          getThreatNameBytes();

      boolean hasLabsUriId();
      int getLabsUriId();

      boolean hasReputation();
      ReputationProtos.Reputation getReputation();

      boolean hasTtl();
      int getTtl();

      boolean hasDomainSpi();
      int getDomainSpi();

      boolean hasUrlEndpointCount();
      int getUrlEndpointCount();

      boolean hasFqdnEndpointCount();
      int getFqdnEndpointCount();

      boolean hasUrlFirstSeenTime();
      int getUrlFirstSeenTime();

      boolean hasFqdnFirstSeenTime();
      int getFqdnFirstSeenTime();

      boolean hasWhoisCreationDate();
      int getWhoisCreationDate();

      <Type> int getExtensionCount(
            ExtensionLite<Result, List<Type>> extension);
      <Type> boolean hasExtension(
            ExtensionLite<Result, Type> extension);
      <Type> Type getExtension(
            ExtensionLite<Result, Type> extension);
      <Type> Type getExtension(
            ExtensionLite<Result, List<Type>> extension,
          int index);

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class Result extends
        GeneratedMessageLite.ExtendableMessage<
            Result, Result.Builder> implements
        ResultOrBuilder {
      private Result() {
        statusCode_ = 1;
        threatName_ = "";
        ttl_ = 300;
      }
      public enum StatusCode
          implements Internal.EnumLite {
        SUCCESS(1),
        KEY_SYNTAX_ERROR(2),
        ADDRESS_MECHANISM_NOT_SUPPORTED(3),
        SERVER_TOO_BUSY(4),
        INTERNAL_ERROR(5),
        ;

        public static final int SUCCESS_VALUE = 1;
        public static final int KEY_SYNTAX_ERROR_VALUE = 2;
        public static final int ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE = 3;
        public static final int SERVER_TOO_BUSY_VALUE = 4;
        public static final int INTERNAL_ERROR_VALUE = 5;


        @Override
        public final int getNumber() {
          return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static StatusCode valueOf(int value) {
          return forNumber(value);
        }

        public static StatusCode forNumber(int value) {
          switch (value) {
            case 1: return SUCCESS;
            case 2: return KEY_SYNTAX_ERROR;
            case 3: return ADDRESS_MECHANISM_NOT_SUPPORTED;
            case 4: return SERVER_TOO_BUSY;
            case 5: return INTERNAL_ERROR;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<StatusCode>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            StatusCode> internalValueMap =
              new Internal.EnumLiteMap<StatusCode>() {
                @Override
                public StatusCode findValueByNumber(int number) {
                  return StatusCode.forNumber(number);
                }
              };

        public static Internal.EnumVerifier
            internalGetVerifier() {
          return StatusCodeVerifier.INSTANCE;
        }

        private static final class StatusCodeVerifier implements
             Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();
                @Override
                public boolean isInRange(int number) {
                  return StatusCode.forNumber(number) != null;
                }
              }

        private final int value;

        private StatusCode(int value) {
          this.value = value;
        }
      }

      private int bitField0_;
      // 2 until computed, then 0 or 1
      private byte memoizedIsInitialized = 2;
      public static final int STATUS_CODE_FIELD_NUMBER = 1;
      public boolean hasStatusCode() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      public StatusCode getStatusCode() {
        StatusCode result = StatusCode.forNumber(statusCode_);
        return result == null ? StatusCode.SUCCESS : result;
      }
      private void setStatusCode(StatusCode value) {
        statusCode_ = value.getNumber();
        bitField0_ |= 0x00000001;
      }
      private int statusCode_;
      private void clearStatusCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
          statusCode_ = 1;
      }

      public static final int CATEGORY_FIELD_NUMBER = 2;
      private CategoryProtos.Category category_;
      public boolean hasCategory() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      public CategoryProtos.Category getCategory() {
        return category_ == null ? CategoryProtos.Category.getDefaultInstance() : category_;
      }
      private void setCategory(CategoryProtos.Category value) {
        value.getClass();
        category_ = value;
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeCategory(CategoryProtos.Category value) {
        value.getClass();
        if (category_ != null &&
            category_ != CategoryProtos.Category.getDefaultInstance()) {
          category_ =
            CategoryProtos.Category.newBuilder(category_).mergeFrom(value).buildPartial();
        } else {
          category_ = value;
        }
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
      private void clearCategory() {  category_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      public static final int THREAT_NAME_FIELD_NUMBER = 3;
      private String threatName_;
      public boolean hasThreatName() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      public java.lang.String getThreatName() {
        return threatName_;
      }
      public ByteString
          getThreatNameBytes() {
        return ByteString.copyFromUtf8(threatName_);
      }
      private void setThreatName(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000004;
        threatName_ = value;
      }
      private void clearThreatName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        threatName_ = getDefaultInstance().getThreatName();
      }
      private void setThreatNameBytes(
          ByteString value) {
        threatName_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }

      public static final int LABS_URI_ID_FIELD_NUMBER = 4;
      private int labsUriId_;
      public boolean hasLabsUriId() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      public int getLabsUriId() {
        return labsUriId_;
      }
      private void setLabsUriId(int value) {
        bitField0_ |= 0x00000008;
        labsUriId_ = value;
      }
      private void clearLabsUriId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        labsUriId_ = 0;
      }

      public static final int REPUTATION_FIELD_NUMBER = 5;
      private ReputationProtos.Reputation reputation_;
      public boolean hasReputation() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      public ReputationProtos.Reputation getReputation() {
        return reputation_ == null ? ReputationProtos.Reputation.getDefaultInstance() : reputation_;
      }
      private void setReputation(ReputationProtos.Reputation value) {
        value.getClass();
        reputation_ = value;
        bitField0_ |= 0x00000010;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeReputation(ReputationProtos.Reputation value) {
        value.getClass();
        if (reputation_ != null &&
            reputation_ != ReputationProtos.Reputation.getDefaultInstance()) {
          reputation_ =
            ReputationProtos.Reputation.newBuilder(reputation_).mergeFrom(value).buildPartial();
        } else {
          reputation_ = value;
        }
        bitField0_ |= 0x00000010;
      }
      @SuppressWarnings("ReferenceEquality")
      private void clearReputation() {  reputation_ = null;
        bitField0_ = (bitField0_ & ~0x00000010);
      }

      public static final int TTL_FIELD_NUMBER = 6;
      private int ttl_;
      public boolean hasTtl() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      public int getTtl() {
        return ttl_;
      }
      private void setTtl(int value) {
        bitField0_ |= 0x00000020;
        ttl_ = value;
      }
      private void clearTtl() {
        bitField0_ = (bitField0_ & ~0x00000020);
        ttl_ = 300;
      }

      public static final int DOMAIN_SPI_FIELD_NUMBER = 7;
      private int domainSpi_;
      public boolean hasDomainSpi() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      public int getDomainSpi() {
        return domainSpi_;
      }
      private void setDomainSpi(int value) {
        bitField0_ |= 0x00000040;
        domainSpi_ = value;
      }
      private void clearDomainSpi() {
        bitField0_ = (bitField0_ & ~0x00000040);
        domainSpi_ = 0;
      }

      public static final int URL_ENDPOINT_COUNT_FIELD_NUMBER = 8;
      private int urlEndpointCount_;
      public boolean hasUrlEndpointCount() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      public int getUrlEndpointCount() {
        return urlEndpointCount_;
      }
      private void setUrlEndpointCount(int value) {
        bitField0_ |= 0x00000080;
        urlEndpointCount_ = value;
      }
      private void clearUrlEndpointCount() {
        bitField0_ = (bitField0_ & ~0x00000080);
        urlEndpointCount_ = 0;
      }

      public static final int FQDN_ENDPOINT_COUNT_FIELD_NUMBER = 9;
      private int fqdnEndpointCount_;
      public boolean hasFqdnEndpointCount() {
        return ((bitField0_ & 0x00000100) != 0);
      }
      public int getFqdnEndpointCount() {
        return fqdnEndpointCount_;
      }
      private void setFqdnEndpointCount(int value) {
        bitField0_ |= 0x00000100;
        fqdnEndpointCount_ = value;
      }
      private void clearFqdnEndpointCount() {
        bitField0_ = (bitField0_ & ~0x00000100);
        fqdnEndpointCount_ = 0;
      }

      public static final int URL_FIRST_SEEN_TIME_FIELD_NUMBER = 10;
      private int urlFirstSeenTime_;
      public boolean hasUrlFirstSeenTime() {
        return ((bitField0_ & 0x00000200) != 0);
      }
      public int getUrlFirstSeenTime() {
        return urlFirstSeenTime_;
      }
      private void setUrlFirstSeenTime(int value) {
        bitField0_ |= 0x00000200;
        urlFirstSeenTime_ = value;
      }
      private void clearUrlFirstSeenTime() {
        bitField0_ = (bitField0_ & ~0x00000200);
        urlFirstSeenTime_ = 0;
      }

      public static final int FQDN_FIRST_SEEN_TIME_FIELD_NUMBER = 11;
      private int fqdnFirstSeenTime_;
      public boolean hasFqdnFirstSeenTime() {
        return ((bitField0_ & 0x00000400) != 0);
      }
      public int getFqdnFirstSeenTime() {
        return fqdnFirstSeenTime_;
      }
      private void setFqdnFirstSeenTime(int value) {
        bitField0_ |= 0x00000400;
        fqdnFirstSeenTime_ = value;
      }
      private void clearFqdnFirstSeenTime() {
        bitField0_ = (bitField0_ & ~0x00000400);
        fqdnFirstSeenTime_ = 0;
      }

      public static final int WHOIS_CREATION_DATE_FIELD_NUMBER = 12;
      private int whoisCreationDate_;
      public boolean hasWhoisCreationDate() {
        return ((bitField0_ & 0x00000800) != 0);
      }
      public int getWhoisCreationDate() {
        return whoisCreationDate_;
      }
      private void setWhoisCreationDate(int value) {
        bitField0_ |= 0x00000800;
        whoisCreationDate_ = value;
      }
      private void clearWhoisCreationDate() {
        bitField0_ = (bitField0_ & ~0x00000800);
        whoisCreationDate_ = 0;
      }

      public static Result parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Result parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Result parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Result parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Result parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Result parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Result parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Result parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Result parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Result parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Result parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Result parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Result prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.ExtendableBuilder<
            Result, Builder> implements
          ResultOrBuilder {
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

        @Override
        public boolean hasCategory() {
          return instance.hasCategory();
        }
        @Override
        public CategoryProtos.Category getCategory() {
          return instance.getCategory();
        }
        public Builder setCategory(CategoryProtos.Category value) {
          copyOnWrite();
          instance.setCategory(value);
          return this;
        }
        public Builder setCategory(
            CategoryProtos.Category.Builder builderForValue) {
          copyOnWrite();
          instance.setCategory((CategoryProtos.Category)builderForValue.build());
          return this;
        }
        public Builder mergeCategory(CategoryProtos.Category value) {
          copyOnWrite();
          instance.mergeCategory(value);
          return this;
        }
        public Builder clearCategory() {  copyOnWrite();
          instance.clearCategory();
          return this;
        }

        @Override
        public boolean hasThreatName() {
          return instance.hasThreatName();
        }
        @Override
        public java.lang.String getThreatName() {
          return instance.getThreatName();
        }
        @Override
        public ByteString
            getThreatNameBytes() {
          return instance.getThreatNameBytes();
        }
        public Builder setThreatName(
            java.lang.String value) {
          copyOnWrite();
          instance.setThreatName(value);
          return this;
        }
        public Builder clearThreatName() {
          copyOnWrite();
          instance.clearThreatName();
          return this;
        }
        public Builder setThreatNameBytes(
            ByteString value) {
          copyOnWrite();
          instance.setThreatNameBytes(value);
          return this;
        }

        @Override
        public boolean hasLabsUriId() {
          return instance.hasLabsUriId();
        }
        @Override
        public int getLabsUriId() {
          return instance.getLabsUriId();
        }
        public Builder setLabsUriId(int value) {
          copyOnWrite();
          instance.setLabsUriId(value);
          return this;
        }
        public Builder clearLabsUriId() {
          copyOnWrite();
          instance.clearLabsUriId();
          return this;
        }

        @Override
        public boolean hasReputation() {
          return instance.hasReputation();
        }
        @Override
        public ReputationProtos.Reputation getReputation() {
          return instance.getReputation();
        }
        public Builder setReputation(ReputationProtos.Reputation value) {
          copyOnWrite();
          instance.setReputation(value);
          return this;
        }
        public Builder setReputation(
            ReputationProtos.Reputation.Builder builderForValue) {
          copyOnWrite();
          instance.setReputation(builderForValue.build());
          return this;
        }
        public Builder mergeReputation(ReputationProtos.Reputation value) {
          copyOnWrite();
          instance.mergeReputation(value);
          return this;
        }
        public Builder clearReputation() {  copyOnWrite();
          instance.clearReputation();
          return this;
        }

        @Override
        public boolean hasTtl() {
          return instance.hasTtl();
        }
        @Override
        public int getTtl() {
          return instance.getTtl();
        }
        public Builder setTtl(int value) {
          copyOnWrite();
          instance.setTtl(value);
          return this;
        }
        public Builder clearTtl() {
          copyOnWrite();
          instance.clearTtl();
          return this;
        }

        @Override
        public boolean hasDomainSpi() {
          return instance.hasDomainSpi();
        }
        @Override
        public int getDomainSpi() {
          return instance.getDomainSpi();
        }
        public Builder setDomainSpi(int value) {
          copyOnWrite();
          instance.setDomainSpi(value);
          return this;
        }
        public Builder clearDomainSpi() {
          copyOnWrite();
          instance.clearDomainSpi();
          return this;
        }

        @Override
        public boolean hasUrlEndpointCount() {
          return instance.hasUrlEndpointCount();
        }
        @Override
        public int getUrlEndpointCount() {
          return instance.getUrlEndpointCount();
        }
        public Builder setUrlEndpointCount(int value) {
          copyOnWrite();
          instance.setUrlEndpointCount(value);
          return this;
        }
        public Builder clearUrlEndpointCount() {
          copyOnWrite();
          instance.clearUrlEndpointCount();
          return this;
        }

        @Override
        public boolean hasFqdnEndpointCount() {
          return instance.hasFqdnEndpointCount();
        }
        @Override
        public int getFqdnEndpointCount() {
          return instance.getFqdnEndpointCount();
        }
        public Builder setFqdnEndpointCount(int value) {
          copyOnWrite();
          instance.setFqdnEndpointCount(value);
          return this;
        }
        public Builder clearFqdnEndpointCount() {
          copyOnWrite();
          instance.clearFqdnEndpointCount();
          return this;
        }

        @Override
        public boolean hasUrlFirstSeenTime() {
          return instance.hasUrlFirstSeenTime();
        }
        @Override
        public int getUrlFirstSeenTime() {
          return instance.getUrlFirstSeenTime();
        }
        public Builder setUrlFirstSeenTime(int value) {
          copyOnWrite();
          instance.setUrlFirstSeenTime(value);
          return this;
        }
        public Builder clearUrlFirstSeenTime() {
          copyOnWrite();
          instance.clearUrlFirstSeenTime();
          return this;
        }

        @Override
        public boolean hasFqdnFirstSeenTime() {
          return instance.hasFqdnFirstSeenTime();
        }
        @Override
        public int getFqdnFirstSeenTime() {
          return instance.getFqdnFirstSeenTime();
        }
        public Builder setFqdnFirstSeenTime(int value) {
          copyOnWrite();
          instance.setFqdnFirstSeenTime(value);
          return this;
        }
        public Builder clearFqdnFirstSeenTime() {
          copyOnWrite();
          instance.clearFqdnFirstSeenTime();
          return this;
        }

        @Override
        public boolean hasWhoisCreationDate() {
          return instance.hasWhoisCreationDate();
        }
        @Override
        public int getWhoisCreationDate() {
          return instance.getWhoisCreationDate();
        }
        public Builder setWhoisCreationDate(int value) {
          copyOnWrite();
          instance.setWhoisCreationDate(value);
          return this;
        }
        public Builder clearWhoisCreationDate() {
          copyOnWrite();
          instance.clearWhoisCreationDate();
          return this;
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Result();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "statusCode_",
                StatusCode.internalGetVerifier(),
                "category_",
                "threatName_",
                "labsUriId_",
                "reputation_",
                "ttl_",
                "domainSpi_",
                "urlEndpointCount_",
                "fqdnEndpointCount_",
                "urlFirstSeenTime_",
                "fqdnFirstSeenTime_",
                "whoisCreationDate_",
              };
              java.lang.String info =
                  "\u0001\f\u0000\u0001\u0001\f\f\u0000\u0000\u0002\u0001\u100c\u0000\u0002\u1409" +
                  "\u0001\u0003\u1008\u0002\u0004\u100b\u0003\u0005\u1409\u0004\u0006\u100b\u0005" +
                  "\u0007\u100b\u0006\b\u100b\u0007\t\u100b\b\n\u100b\t\u000b\u100b\n\f\u100b\u000b";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Result> parser = PARSER;
            if (parser == null) {
              synchronized (Result.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<Result>(DEFAULT_INSTANCE);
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


      private static final Result DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Result();
        GeneratedMessageLite.registerDefaultInstance(
          Result.class, DEFAULT_INSTANCE);
      }

      public static Result getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Result> PARSER;

      public static Parser<Result> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public static final class Query extends
        GeneratedMessageLite.ExtendableMessage<
            Query, Query.Builder> implements
        QueryOrBuilder {
      private Query() {
      }

      private int bitField0_;
      // 2 until computed, then 0 or 1
      private byte memoizedIsInitialized = 2;
      public static final int KEY_FIELD_NUMBER = 1;
      private Key key_;
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      public Key getKey() {
        return key_ == null ? Key.getDefaultInstance() : key_;
      }
      private void setKey(Key value) {
        value.getClass();
        key_ = value;
        bitField0_ |= 0x00000001;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeKey(Key value) {
        value.getClass();
        if (key_ != null &&
            key_ != Key.getDefaultInstance()) {
          key_ =
            Key.newBuilder(key_).mergeFrom(value).buildPartial();
        } else {
          key_ = value;
        }
        bitField0_ |= 0x00000001;
      }
      @SuppressWarnings("ReferenceEquality")
      private void clearKey() {  key_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
      }

      public static final int GATHERED_DATA_FIELD_NUMBER = 2;
      private GatheredData gatheredData_;
      public boolean hasGatheredData() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      public GatheredData getGatheredData() {
        return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
      }
      private void setGatheredData(GatheredData value) {
        value.getClass();
        gatheredData_ = value;
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeGatheredData(GatheredData value) {
        value.getClass();
        if (gatheredData_ != null &&
            gatheredData_ != GatheredData.getDefaultInstance()) {
          gatheredData_ =
            GatheredData.newBuilder(gatheredData_).mergeFrom(value).buildPartial();
        } else {
          gatheredData_ = value;
        }
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
      private void clearGatheredData() {  gatheredData_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      public static final int LINK_ID_FIELD_NUMBER = 3;
      private int linkId_;
      public boolean hasLinkId() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      public int getLinkId() {
        return linkId_;
      }
      private void setLinkId(int value) {
        bitField0_ |= 0x00000004;
        linkId_ = value;
      }
      private void clearLinkId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        linkId_ = 0;
      }

      public static Query parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Query parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Query parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Query parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Query parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Query parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Query parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Query parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Query parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Query parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Query parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Query parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Query prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.ExtendableBuilder<
            Query, Builder> implements
          QueryOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasKey() {
          return instance.hasKey();
        }
        @Override
        public Key getKey() {
          return instance.getKey();
        }
        public Builder setKey(Key value) {
          copyOnWrite();
          instance.setKey(value);
          return this;
        }
        public Builder setKey(
            Key.Builder builderForValue) {
          copyOnWrite();
          instance.setKey(builderForValue.build());
          return this;
        }
        public Builder mergeKey(Key value) {
          copyOnWrite();
          instance.mergeKey(value);
          return this;
        }
        public Builder clearKey() {  copyOnWrite();
          instance.clearKey();
          return this;
        }

        @Override
        public boolean hasGatheredData() {
          return instance.hasGatheredData();
        }
        @Override
        public GatheredData getGatheredData() {
          return instance.getGatheredData();
        }
        public Builder setGatheredData(GatheredData value) {
          copyOnWrite();
          instance.setGatheredData(value);
          return this;
        }
        public Builder setGatheredData(
            GatheredData.Builder builderForValue) {
          copyOnWrite();
          instance.setGatheredData(builderForValue.build());
          return this;
        }
        public Builder mergeGatheredData(GatheredData value) {
          copyOnWrite();
          instance.mergeGatheredData(value);
          return this;
        }
        public Builder clearGatheredData() {  copyOnWrite();
          instance.clearGatheredData();
          return this;
        }

        @Override
        public boolean hasLinkId() {
          return instance.hasLinkId();
        }
        @Override
        public int getLinkId() {
          return instance.getLinkId();
        }
        public Builder setLinkId(int value) {
          copyOnWrite();
          instance.setLinkId(value);
          return this;
        }
        public Builder clearLinkId() {  copyOnWrite();
          instance.clearLinkId();
          return this;
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Query();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "key_",
                "gatheredData_",
                "linkId_",
              };
              java.lang.String info =
                  "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0001\u0001\u1509\u0000" +
                  "\u0002\u1009\u0001\u0003\u100b\u0002";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Query> parser = PARSER;
            if (parser == null) {
              synchronized (Query.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<Query>(DEFAULT_INSTANCE);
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


      private static final Query DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Query();
        GeneratedMessageLite.registerDefaultInstance(
          Query.class, DEFAULT_INSTANCE);
      }

      public static Query getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Query> PARSER;

      public static Parser<Query> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface QueryOrBuilder extends
        MessageLiteOrBuilder {

      boolean hasKey();
      Key getKey();

      boolean hasGatheredData();
      GatheredData getGatheredData();

      boolean hasLinkId();
      int getLinkId();

      <Type> int getExtensionCount(
            ExtensionLite<Query, List<Type>> extension);
      <Type> boolean hasExtension(
            ExtensionLite<Query, Type> extension);
      <Type> Type getExtension(
            ExtensionLite<Query, Type> extension);
      <Type> Type getExtension(
            ExtensionLite<Query, List<Type>> extension,
          int index);

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class ServerControl extends
        GeneratedMessageLite<
            ServerControl, ServerControl.Builder> implements
        ServerControlOrBuilder {
      private ServerControl() {
      }
      public static ServerControl parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static ServerControl parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ServerControl prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            ServerControl, Builder> implements
          ServerControlOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ServerControl();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<ServerControl> parser = PARSER;
            if (parser == null) {
              synchronized (ServerControl.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<ServerControl>(DEFAULT_INSTANCE);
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


      private static final ServerControl DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new ServerControl();
        GeneratedMessageLite.registerDefaultInstance(
          ServerControl.class, DEFAULT_INSTANCE);
      }

      public static ServerControl getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<ServerControl> PARSER;

      public static Parser<ServerControl> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface ServerControlOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }

    public interface UpdateKeyOrBuilder extends
        MessageLiteOrBuilder {

      boolean hasDomain();
      java.lang.String getDomain();
      ByteString
          getDomainBytes();

      boolean hasScheme();
      java.lang.String getScheme();
      ByteString
          getSchemeBytes();

      boolean hasUserinfo();
      java.lang.String getUserinfo();
      ByteString
          getUserinfoBytes();

      boolean hasHost();
      java.lang.String getHost();
      ByteString
          getHostBytes();

      boolean hasPort();
      int getPort();

      boolean hasPath();
      java.lang.String getPath();
      ByteString
          getPathBytes();

      boolean hasQuery();
      java.lang.String getQuery();
      ByteString
          getQueryBytes();

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class UpdateKey extends
        GeneratedMessageLite<
            UpdateKey, UpdateKey.Builder> implements
        UpdateKeyOrBuilder {
      private UpdateKey() {
        domain_ = "";
        scheme_ = "";
        userinfo_ = "";
        host_ = "";
        path_ = "";
        query_ = "";
      }
      private int bitField0_;
      // 2 until computed, then 0 or 1
      private byte memoizedIsInitialized = 2;
      public static final int DOMAIN_FIELD_NUMBER = 1;
      private String domain_;
      public boolean hasDomain() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      public java.lang.String getDomain() {
        return domain_;
      }
      public ByteString
          getDomainBytes() {
        return ByteString.copyFromUtf8(domain_);
      }
      private void setDomain(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        domain_ = value;
      }
      private void clearDomain() {
        bitField0_ = (bitField0_ & ~0x00000001);
        domain_ = getDefaultInstance().getDomain();
      }
      private void setDomainBytes(
          ByteString value) {
        domain_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static final int SCHEME_FIELD_NUMBER = 2;
      private String scheme_;
      public boolean hasScheme() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      public java.lang.String getScheme() {
        return scheme_;
      }
      public ByteString
          getSchemeBytes() {
        return ByteString.copyFromUtf8(scheme_);
      }
      private void setScheme(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        scheme_ = value;
      }
      private void clearScheme() {
        bitField0_ = (bitField0_ & ~0x00000002);
        scheme_ = getDefaultInstance().getScheme();
      }
      private void setSchemeBytes(
          ByteString value) {
        scheme_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      public static final int USERINFO_FIELD_NUMBER = 3;
      private String userinfo_;
      public boolean hasUserinfo() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      public java.lang.String getUserinfo() {
        return userinfo_;
      }
      public ByteString
          getUserinfoBytes() {
        return ByteString.copyFromUtf8(userinfo_);
      }
      private void setUserinfo(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000004;
        userinfo_ = value;
      }
      private void clearUserinfo() {
        bitField0_ = (bitField0_ & ~0x00000004);
        userinfo_ = getDefaultInstance().getUserinfo();
      }
      private void setUserinfoBytes(
          ByteString value) {
        userinfo_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }

      public static final int HOST_FIELD_NUMBER = 4;
      private String host_;
      public boolean hasHost() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      public java.lang.String getHost() {
        return host_;
      }
      public ByteString
          getHostBytes() {
        return ByteString.copyFromUtf8(host_);
      }
      private void setHost(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000008;
        host_ = value;
      }
      private void clearHost() {
        bitField0_ = (bitField0_ & ~0x00000008);
        host_ = getDefaultInstance().getHost();
      }
      private void setHostBytes(
          ByteString value) {
        host_ = value.toStringUtf8();
        bitField0_ |= 0x00000008;
      }

      public static final int PORT_FIELD_NUMBER = 5;
      private int port_;
      public boolean hasPort() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      public int getPort() {
        return port_;
      }
      private void setPort(int value) {
        bitField0_ |= 0x00000010;
        port_ = value;
      }
      private void clearPort() {
        bitField0_ = (bitField0_ & ~0x00000010);
        port_ = 0;
      }

      public static final int PATH_FIELD_NUMBER = 6;
      private String path_;
      public boolean hasPath() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      public java.lang.String getPath() {
        return path_;
      }
      public ByteString
          getPathBytes() {
        return ByteString.copyFromUtf8(path_);
      }
      private void setPath(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000020;
        path_ = value;
      }
      private void clearPath() {
        bitField0_ = (bitField0_ & ~0x00000020);
        path_ = getDefaultInstance().getPath();
      }
      private void setPathBytes(
          ByteString value) {
        path_ = value.toStringUtf8();
        bitField0_ |= 0x00000020;
      }

      public static final int QUERY_FIELD_NUMBER = 7;
      private String query_;
      public boolean hasQuery() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      public java.lang.String getQuery() {
        return query_;
      }
      public ByteString
          getQueryBytes() {
        return ByteString.copyFromUtf8(query_);
      }
      private void setQuery(
          java.lang.String value) {
        value.getClass();
        bitField0_ |= 0x00000040;
        query_ = value;
      }
      private void clearQuery() {
        bitField0_ = (bitField0_ & ~0x00000040);
        query_ = getDefaultInstance().getQuery();
      }
      private void setQueryBytes(
          ByteString value) {
        query_ = value.toStringUtf8();
        bitField0_ |= 0x00000040;
      }

      public static UpdateKey parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static UpdateKey parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static UpdateKey parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static UpdateKey parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static UpdateKey parseFrom(
          CodedInputStream data)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static UpdateKey parseFrom(
          CodedInputStream data,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static UpdateKey parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static UpdateKey parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static UpdateKey parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static UpdateKey parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static UpdateKey parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static UpdateKey parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(UpdateKey prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            UpdateKey, Builder> implements
          UpdateKeyOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasDomain() {
          return instance.hasDomain();
        }
        @Override
        public java.lang.String getDomain() {
          return instance.getDomain();
        }
        @Override
        public ByteString
            getDomainBytes() {
          return instance.getDomainBytes();
        }
        public Builder setDomain(
            java.lang.String value) {
          copyOnWrite();
          instance.setDomain(value);
          return this;
        }
        public Builder clearDomain() {
          copyOnWrite();
          instance.clearDomain();
          return this;
        }
        public Builder setDomainBytes(
            ByteString value) {
          copyOnWrite();
          instance.setDomainBytes(value);
          return this;
        }

        @Override
        public boolean hasScheme() {
          return instance.hasScheme();
        }
        @Override
        public java.lang.String getScheme() {
          return instance.getScheme();
        }
        @Override
        public ByteString
            getSchemeBytes() {
          return instance.getSchemeBytes();
        }
        public Builder setScheme(
            java.lang.String value) {
          copyOnWrite();
          instance.setScheme(value);
          return this;
        }
        public Builder clearScheme() {
          copyOnWrite();
          instance.clearScheme();
          return this;
        }
        public Builder setSchemeBytes(
            ByteString value) {
          copyOnWrite();
          instance.setSchemeBytes(value);
          return this;
        }

        @Override
        public boolean hasUserinfo() {
          return instance.hasUserinfo();
        }
        @Override
        public java.lang.String getUserinfo() {
          return instance.getUserinfo();
        }
        @Override
        public ByteString
            getUserinfoBytes() {
          return instance.getUserinfoBytes();
        }
        public Builder setUserinfo(
            java.lang.String value) {
          copyOnWrite();
          instance.setUserinfo(value);
          return this;
        }
        public Builder clearUserinfo() {
          copyOnWrite();
          instance.clearUserinfo();
          return this;
        }
        public Builder setUserinfoBytes(
            ByteString value) {
          copyOnWrite();
          instance.setUserinfoBytes(value);
          return this;
        }

        @Override
        public boolean hasHost() {
          return instance.hasHost();
        }
        @Override
        public java.lang.String getHost() {
          return instance.getHost();
        }
        @Override
        public ByteString
            getHostBytes() {
          return instance.getHostBytes();
        }
        public Builder setHost(
            java.lang.String value) {
          copyOnWrite();
          instance.setHost(value);
          return this;
        }
        public Builder clearHost() {
          copyOnWrite();
          instance.clearHost();
          return this;
        }
        public Builder setHostBytes(
            ByteString value) {
          copyOnWrite();
          instance.setHostBytes(value);
          return this;
        }

        @Override
        public boolean hasPort() {
          return instance.hasPort();
        }
        @Override
        public int getPort() {
          return instance.getPort();
        }
        public Builder setPort(int value) {
          copyOnWrite();
          instance.setPort(value);
          return this;
        }
        public Builder clearPort() {
          copyOnWrite();
          instance.clearPort();
          return this;
        }

        @Override
        public boolean hasPath() {
          return instance.hasPath();
        }
        @Override
        public java.lang.String getPath() {
          return instance.getPath();
        }
        @Override
        public ByteString
            getPathBytes() {
          return instance.getPathBytes();
        }
        public Builder setPath(
            java.lang.String value) {
          copyOnWrite();
          instance.setPath(value);
          return this;
        }
        public Builder clearPath() {
          copyOnWrite();
          instance.clearPath();
          return this;
        }
        public Builder setPathBytes(
            ByteString value) {
          copyOnWrite();
          instance.setPathBytes(value);
          return this;
        }

        @Override
        public boolean hasQuery() {
          return instance.hasQuery();
        }
        @Override
        public java.lang.String getQuery() {
          return instance.getQuery();
        }
        @Override
        public ByteString
            getQueryBytes() {
          return instance.getQueryBytes();
        }
        public Builder setQuery(
            java.lang.String value) {
          copyOnWrite();
          instance.setQuery(value);
          return this;
        }
        public Builder clearQuery() {
          copyOnWrite();
          instance.clearQuery();
          return this;
        }
        public Builder setQueryBytes(
            ByteString value) {
          copyOnWrite();
          instance.setQueryBytes(value);
          return this;
        }
      }
      @Override
      protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new UpdateKey();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "domain_",
                "scheme_",
                "userinfo_",
                "host_",
                "port_",
                "path_",
                "query_",
              };
              java.lang.String info =
                  "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0001\u0001\u1508\u0000" +
                  "\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u100b\u0004" +
                  "\u0006\u1008\u0005\u0007\u1008\u0006";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<UpdateKey> parser = PARSER;
            if (parser == null) {
              synchronized (UpdateKey.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<UpdateKey>(DEFAULT_INSTANCE);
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


      private static final UpdateKey DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new UpdateKey();
        GeneratedMessageLite.registerDefaultInstance(
          UpdateKey.class, DEFAULT_INSTANCE);
      }

      public static UpdateKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<UpdateKey> PARSER;

      public static Parser<UpdateKey> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public static Url parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Url parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Url parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Url parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Url parseFrom(
        CodedInputStream data)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Url parseFrom(
        CodedInputStream data,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Url parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Url parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Url parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Url parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Url parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Url parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Url prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Url, Builder> implements
        UrlOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    protected final java.lang.Object dynamicMethod(
        MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Url();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Url> parser = PARSER;
          if (parser == null) {
            synchronized (Url.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Url>(DEFAULT_INSTANCE);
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


    private static final Url DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Url();
      GeneratedMessageLite.registerDefaultInstance(
        Url.class, DEFAULT_INSTANCE);
    }

    public static Url getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Url> PARSER;

    public static Parser<Url> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UrlOrBuilder extends
      MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
