package com.dalvavio.sxl4.api;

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

public final class IpProtos {
   private IpProtos() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static final class Ip extends GeneratedMessageLite<IpProtos.Ip, IpProtos.Ip.Builder> implements IpOrBuilder {
      private static final IpProtos.Ip DEFAULT_INSTANCE = new IpProtos.Ip();
      private static volatile Parser<IpProtos.Ip> PARSER;

      private Ip() {
      }

      public static IpProtos.Ip getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static IpProtos.Ip parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static IpProtos.Ip parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static IpProtos.Ip parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static IpProtos.Ip parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static IpProtos.Ip parseFrom(InputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static IpProtos.Ip parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static IpProtos.Ip parseFrom(CodedInputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static IpProtos.Ip parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static IpProtos.Ip parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static IpProtos.Ip parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static IpProtos.Ip parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static IpProtos.Ip parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static Builder newBuilder() {
         return (Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static Builder newBuilder(IpProtos.Ip prototype) {
         return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static Parser<IpProtos.Ip> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
            case NEW_MUTABLE_INSTANCE:
               return new IpProtos.Ip();
            case NEW_BUILDER:
               return new Builder();
            case BUILD_MESSAGE_INFO:
               Object[] objects = null;
               return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", objects);
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER:
               Parser<IpProtos.Ip> PARSER = IpProtos.Ip.PARSER;
               if (PARSER == null) {
                  synchronized(IpProtos.Ip.class) {
                     PARSER = IpProtos.Ip.PARSER;
                     if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        IpProtos.Ip.PARSER = PARSER;
                     }
                  }
               }

               return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
               return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
               return null;
            default:
               throw new UnsupportedOperationException();
         }
      }

      static {
         GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<IpProtos.Ip, Builder> implements IpProtos.IpOrBuilder {
         private Builder() {
            super(IpProtos.Ip.DEFAULT_INSTANCE);
         }
      }

      public static final class Feedback extends GeneratedMessageLite<IpProtos.Ip.Feedback, IpProtos.Ip.Feedback.Builder> implements IpProtos.Ip.FeedbackOrBuilder {
         private static final IpProtos.Ip.Feedback DEFAULT_INSTANCE = new IpProtos.Ip.Feedback();
         public static final int KEY_FIELD_NUMBER = 1;
         private Key key_;
         public static final int GATHERED_DATA_FIELD_NUMBER = 2;
         private IpProtos.Ip.GatheredData gatheredData_;
         public static final int RESULT_FIELD_NUMBER = 3;
         private IpProtos.Ip.Result result_;
         public static final int LINK_ID_FIELD_NUMBER = 4;
         private int linkId_;
         private int bitField0_;
         private byte memoizedIsInitialized = 2;
         private static volatile Parser<IpProtos.Ip.Feedback> PARSER;

         private Feedback() {
         }

         public boolean hasKey() {
            return (this.bitField0_ & 1) != 0;
         }

         public Key getKey() {
            return this.key_ == null ? Key.getDefaultInstance() : this.key_;
         }

         private void setKey(Key value) {
            value.getClass();
            this.key_ = value;
            this.bitField0_ |= 1;
         }

         private void mergeKey(Key value) {
            value.getClass();
            if (this.key_ != null && this.key_ != Key.getDefaultInstance()) {
               this.key_ = Key.newBuilder(this.key_).mergeFrom(value).buildPartial();
            } else {
               this.key_ = value;
            }

            this.bitField0_ |= 1;
         }

         private void clearKey() {
            this.key_ = null;
            this.bitField0_ &= -2;
         }

         public boolean hasGatheredData() {
            return (this.bitField0_ & 2) != 0;
         }

         public IpProtos.Ip.GatheredData getGatheredData() {
            return this.gatheredData_ == null ? IpProtos.Ip.GatheredData.getDefaultInstance() : this.gatheredData_;
         }

         private void setGatheredData(IpProtos.Ip.GatheredData value) {
            value.getClass();
            this.gatheredData_ = value;
            this.bitField0_ |= 2;
         }

         private void mergeGatheredData(IpProtos.Ip.GatheredData value) {
            value.getClass();
            if (this.gatheredData_ != null && this.gatheredData_ != IpProtos.Ip.GatheredData.getDefaultInstance()) {
               this.gatheredData_ = IpProtos.Ip.GatheredData.newBuilder(this.gatheredData_).mergeFrom(value).buildPartial();
            } else {
               this.gatheredData_ = value;
            }

            this.bitField0_ |= 2;
         }

         private void clearGatheredData() {
            this.gatheredData_ = null;
            this.bitField0_ &= -3;
         }

         public boolean hasResult() {
            return (this.bitField0_ & 4) != 0;
         }

         public IpProtos.Ip.Result getResult() {
            return this.result_ == null ? IpProtos.Ip.Result.getDefaultInstance() : this.result_;
         }

         private void setResult(IpProtos.Ip.Result value) {
            value.getClass();
            this.result_ = value;
            this.bitField0_ |= 4;
         }

         private void mergeResult(IpProtos.Ip.Result value) {
            value.getClass();
            if (this.result_ != null && this.result_ != IpProtos.Ip.Result.getDefaultInstance()) {
               this.result_ = (IpProtos.Ip.Result)((IpProtos.Ip.Result.Builder)IpProtos.Ip.Result.newBuilder(this.result_).mergeFrom(value)).buildPartial();
            } else {
               this.result_ = value;
            }

            this.bitField0_ |= 4;
         }

         private void clearResult() {
            this.result_ = null;
            this.bitField0_ &= -5;
         }

         public boolean hasLinkId() {
            return (this.bitField0_ & 8) != 0;
         }

         public int getLinkId() {
            return this.linkId_;
         }

         private void setLinkId(int value) {
            this.bitField0_ |= 8;
            this.linkId_ = value;
         }

         private void clearLinkId() {
            this.bitField0_ &= -9;
            this.linkId_ = 0;
         }

         public static IpProtos.Ip.Feedback getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static IpProtos.Ip.Feedback parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Feedback parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Feedback parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Feedback parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Feedback parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Feedback parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Feedback parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Feedback parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Feedback parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Feedback parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Feedback parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Feedback parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         public static Builder newBuilder(IpProtos.Ip.Feedback prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static Parser<IpProtos.Ip.Feedback> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
               case NEW_MUTABLE_INSTANCE:
                  return new IpProtos.Ip.Feedback();
               case NEW_BUILDER:
                  return new Builder();
               case BUILD_MESSAGE_INFO:
                  Object[] objects = new Object[]{"bitField0_", "key_", "gatheredData_", "result_", "linkId_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0002\u0001\u1509\u0000\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u100b\u0003", objects);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser<IpProtos.Ip.Feedback> PARSER = IpProtos.Ip.Feedback.PARSER;
                  if (PARSER == null) {
                     synchronized(IpProtos.Ip.Feedback.class) {
                        PARSER = IpProtos.Ip.Feedback.PARSER;
                        if (PARSER == null) {
                           PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           IpProtos.Ip.Feedback.PARSER = PARSER;
                        }
                     }
                  }

                  return PARSER;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return this.memoizedIsInitialized;
               case SET_MEMOIZED_IS_INITIALIZED:
                  this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         static {
            GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.Feedback.class, DEFAULT_INSTANCE);
         }

         public static final class Builder extends GeneratedMessageLite.Builder<IpProtos.Ip.Feedback, Builder> implements IpProtos.Ip.FeedbackOrBuilder {
            private Builder() {
               super(IpProtos.Ip.Feedback.DEFAULT_INSTANCE);
            }

            public boolean hasKey() {
               return ((IpProtos.Ip.Feedback)this.instance).hasKey();
            }

            public Key getKey() {
               return ((IpProtos.Ip.Feedback)this.instance).getKey();
            }

            public Builder setKey(Key value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).setKey(value);
               return this;
            }

            public Builder setKey(Key.Builder builderForValue) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).setKey(builderForValue.build());
               return this;
            }

            public Builder mergeKey(Key value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).mergeKey(value);
               return this;
            }

            public Builder clearKey() {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).clearKey();
               return this;
            }

            public boolean hasGatheredData() {
               return ((IpProtos.Ip.Feedback)this.instance).hasGatheredData();
            }

            public IpProtos.Ip.GatheredData getGatheredData() {
               return ((IpProtos.Ip.Feedback)this.instance).getGatheredData();
            }

            public Builder setGatheredData(IpProtos.Ip.GatheredData value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).setGatheredData(value);
               return this;
            }

            public Builder setGatheredData(IpProtos.Ip.GatheredData.Builder builderForValue) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).setGatheredData(builderForValue.build());
               return this;
            }

            public Builder mergeGatheredData(IpProtos.Ip.GatheredData value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).mergeGatheredData(value);
               return this;
            }

            public Builder clearGatheredData() {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).clearGatheredData();
               return this;
            }

            public boolean hasResult() {
               return ((IpProtos.Ip.Feedback)this.instance).hasResult();
            }

            public IpProtos.Ip.Result getResult() {
               return ((IpProtos.Ip.Feedback)this.instance).getResult();
            }

            public Builder setResult(IpProtos.Ip.Result value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).setResult(value);
               return this;
            }

            public Builder setResult(IpProtos.Ip.Result.Builder builderForValue) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).setResult((IpProtos.Ip.Result)builderForValue.build());
               return this;
            }

            public Builder mergeResult(IpProtos.Ip.Result value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).mergeResult(value);
               return this;
            }

            public Builder clearResult() {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).clearResult();
               return this;
            }

            public boolean hasLinkId() {
               return ((IpProtos.Ip.Feedback)this.instance).hasLinkId();
            }

            public int getLinkId() {
               return ((IpProtos.Ip.Feedback)this.instance).getLinkId();
            }

            public Builder setLinkId(int value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).setLinkId(value);
               return this;
            }

            public Builder clearLinkId() {
               this.copyOnWrite();
               ((IpProtos.Ip.Feedback)this.instance).clearLinkId();
               return this;
            }
         }
      }

      public interface FeedbackOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         boolean hasKey();

         Key getKey();

         boolean hasGatheredData();

         IpProtos.Ip.GatheredData getGatheredData();

         boolean hasResult();

         IpProtos.Ip.Result getResult();

         boolean hasLinkId();

         int getLinkId();

         @Override
         boolean isInitialized();
      }

      public static final class ServerControl extends GeneratedMessageLite<IpProtos.Ip.ServerControl, IpProtos.Ip.ServerControl.Builder> implements IpProtos.Ip.ServerControlOrBuilder {
         private static final IpProtos.Ip.ServerControl DEFAULT_INSTANCE = new IpProtos.Ip.ServerControl();
         private static volatile Parser<IpProtos.Ip.ServerControl> PARSER;

         private ServerControl() {
         }

         public static IpProtos.Ip.ServerControl getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static IpProtos.Ip.ServerControl parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.ServerControl parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.ServerControl parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.ServerControl parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.ServerControl parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.ServerControl parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.ServerControl parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.ServerControl parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.ServerControl parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.ServerControl parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.ServerControl parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.ServerControl parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         public static Builder newBuilder(IpProtos.Ip.ServerControl prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static Parser<IpProtos.Ip.ServerControl> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
               case NEW_MUTABLE_INSTANCE:
                  return new IpProtos.Ip.ServerControl();
               case NEW_BUILDER:
                  return new Builder();
               case BUILD_MESSAGE_INFO:
                  Object[] objects = null;
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", objects);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser<IpProtos.Ip.ServerControl> PARSER = IpProtos.Ip.ServerControl.PARSER;
                  if (PARSER == null) {
                     synchronized(IpProtos.Ip.ServerControl.class) {
                        PARSER = IpProtos.Ip.ServerControl.PARSER;
                        if (PARSER == null) {
                           PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           IpProtos.Ip.ServerControl.PARSER = PARSER;
                        }
                     }
                  }

                  return PARSER;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return (byte)1;
               case SET_MEMOIZED_IS_INITIALIZED:
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         static {
            GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.ServerControl.class, DEFAULT_INSTANCE);
         }

         public static final class Builder extends GeneratedMessageLite.Builder<IpProtos.Ip.ServerControl, Builder> implements IpProtos.Ip.ServerControlOrBuilder {
            private Builder() {
               super(IpProtos.Ip.ServerControl.DEFAULT_INSTANCE);
            }
         }
      }

      public interface ServerControlOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         @Override
         boolean isInitialized();
      }

      public static final class GatheredData extends GeneratedMessageLite<IpProtos.Ip.GatheredData, IpProtos.Ip.GatheredData.Builder> implements IpProtos.Ip.GatheredDataOrBuilder {
         private static final IpProtos.Ip.GatheredData DEFAULT_INSTANCE = new IpProtos.Ip.GatheredData();
         private static volatile Parser<IpProtos.Ip.GatheredData> PARSER;

         private GatheredData() {
         }

         public static IpProtos.Ip.GatheredData getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static IpProtos.Ip.GatheredData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.GatheredData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.GatheredData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.GatheredData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.GatheredData parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.GatheredData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.GatheredData parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.GatheredData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.GatheredData parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.GatheredData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.GatheredData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.GatheredData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         public static Builder newBuilder(IpProtos.Ip.GatheredData prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static Parser<IpProtos.Ip.GatheredData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
               case NEW_MUTABLE_INSTANCE:
                  return new IpProtos.Ip.GatheredData();
               case NEW_BUILDER:
                  return new Builder();
               case BUILD_MESSAGE_INFO:
                  Object[] objects = null;
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", objects);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser<IpProtos.Ip.GatheredData> PARSER = IpProtos.Ip.GatheredData.PARSER;
                  if (PARSER == null) {
                     synchronized(IpProtos.Ip.GatheredData.class) {
                        PARSER = IpProtos.Ip.GatheredData.PARSER;
                        if (PARSER == null) {
                           PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           IpProtos.Ip.GatheredData.PARSER = PARSER;
                        }
                     }
                  }

                  return PARSER;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return (byte)1;
               case SET_MEMOIZED_IS_INITIALIZED:
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         static {
            GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.GatheredData.class, DEFAULT_INSTANCE);
         }

         public static final class Builder extends GeneratedMessageLite.Builder<IpProtos.Ip.GatheredData, Builder> implements IpProtos.Ip.GatheredDataOrBuilder {
            private Builder() {
               super(IpProtos.Ip.GatheredData.DEFAULT_INSTANCE);
            }
         }
      }

      public interface GatheredDataOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         @Override
         boolean isInitialized();
      }

      public static final class Result extends GeneratedMessageLite.ExtendableMessage<IpProtos.Ip.Result, IpProtos.Ip.Result.Builder> implements IpProtos.Ip.ResultOrBuilder {
         private static final IpProtos.Ip.Result DEFAULT_INSTANCE = new IpProtos.Ip.Result();
         private int bitField0_;
         public static final int STATUS_CODE_FIELD_NUMBER = 1;
         private int statusCode_ = 1;
         public static final int CATEGORY_FIELD_NUMBER = 2;
         private CategoryProtos.Category category_;
         public static final int THREAT_NAME_FIELD_NUMBER = 3;
         private String threatName_ = "";
         public static final int LABS_URI_ID_FIELD_NUMBER = 4;
         private int labsUriId_;
         public static final int REPUTATION_FIELD_NUMBER = 5;
         private ReputationProtos.Reputation reputation_;
         public static final int TTL_FIELD_NUMBER = 6;
         private int ttl_ = 300;
         public static final int IP_ENDPOINT_COUNT_FIELD_NUMBER = 7;
         private int ipEndpointCount_;
         public static final int IP_FIRST_SEEN_TIME_FIELD_NUMBER = 8;
         private int ipFirstSeenTime_;
         private byte memoizedIsInitialized = 2;
         private static volatile Parser<IpProtos.Ip.Result> PARSER;

         private Result() {
         }

         public boolean hasStatusCode() {
            return (this.bitField0_ & 1) != 0;
         }

         public StatusCode getStatusCode() {
            StatusCode result = IpProtos.Ip.Result.StatusCode.forNumber(this.statusCode_);
            return result == null ? IpProtos.Ip.Result.StatusCode.SUCCESS : result;
         }

         private void setStatusCode(StatusCode value) {
            this.statusCode_ = value.getNumber();
            this.bitField0_ |= 1;
         }

         private void clearStatusCode() {
            this.bitField0_ &= -2;
            this.statusCode_ = 1;
         }

         public boolean hasCategory() {
            return (this.bitField0_ & 2) != 0;
         }

         public CategoryProtos.Category getCategory() {
            return this.category_ == null ? CategoryProtos.Category.getDefaultInstance() : this.category_;
         }

         private void setCategory(CategoryProtos.Category value) {
            value.getClass();
            this.category_ = value;
            this.bitField0_ |= 2;
         }

         private void mergeCategory(CategoryProtos.Category value) {
            value.getClass();
            if (this.category_ != null && this.category_ != CategoryProtos.Category.getDefaultInstance()) {
               this.category_ = (CategoryProtos.Category)((CategoryProtos.Category.Builder)CategoryProtos.Category.newBuilder(this.category_).mergeFrom(value)).buildPartial();
            } else {
               this.category_ = value;
            }

            this.bitField0_ |= 2;
         }

         private void clearCategory() {
            this.category_ = null;
            this.bitField0_ &= -3;
         }

         public boolean hasThreatName() {
            return (this.bitField0_ & 4) != 0;
         }

         public String getThreatName() {
            return this.threatName_;
         }

         public ByteString getThreatNameBytes() {
            return ByteString.copyFromUtf8(this.threatName_);
         }

         private void setThreatName(String value) {
            value.getClass();
            this.bitField0_ |= 4;
            this.threatName_ = value;
         }

         private void setThreatNameBytes(ByteString value) {
            this.threatName_ = value.toStringUtf8();
            this.bitField0_ |= 4;
         }

         private void clearThreatName() {
            this.bitField0_ &= -5;
            this.threatName_ = getDefaultInstance().getThreatName();
         }

         public boolean hasLabsUriId() {
            return (this.bitField0_ & 8) != 0;
         }

         public int getLabsUriId() {
            return this.labsUriId_;
         }

         private void setLabsUriId(int value) {
            this.bitField0_ |= 8;
            this.labsUriId_ = value;
         }

         private void clearLabsUriId() {
            this.bitField0_ &= -9;
            this.labsUriId_ = 0;
         }

         public boolean hasReputation() {
            return (this.bitField0_ & 16) != 0;
         }

         public ReputationProtos.Reputation getReputation() {
            return this.reputation_ == null ? ReputationProtos.Reputation.getDefaultInstance() : this.reputation_;
         }

         private void setReputation(ReputationProtos.Reputation value) {
            value.getClass();
            this.reputation_ = value;
            this.bitField0_ |= 16;
         }

         private void mergeReputation(ReputationProtos.Reputation value) {
            value.getClass();
            if (this.reputation_ != null && this.reputation_ != ReputationProtos.Reputation.getDefaultInstance()) {
               this.reputation_ = ReputationProtos.Reputation.newBuilder(this.reputation_).mergeFrom(value).buildPartial();
            } else {
               this.reputation_ = value;
            }

            this.bitField0_ |= 16;
         }

         private void clearReputation() {
            this.reputation_ = null;
            this.bitField0_ &= -17;
         }

         public boolean hasTtl() {
            return (this.bitField0_ & 32) != 0;
         }

         public int getTtl() {
            return this.ttl_;
         }

         private void setTtl(int value) {
            this.bitField0_ |= 32;
            this.ttl_ = value;
         }

         private void clearTtl() {
            this.bitField0_ &= -33;
            this.ttl_ = 300;
         }

         public boolean hasIpEndpointCount() {
            return (this.bitField0_ & 64) != 0;
         }

         public int getIpEndpointCount() {
            return this.ipEndpointCount_;
         }

         private void setIpEndpointCount(int value) {
            this.bitField0_ |= 64;
            this.ipEndpointCount_ = value;
         }

         private void clearIpEndpointCount() {
            this.bitField0_ &= -65;
            this.ipEndpointCount_ = 0;
         }

         public boolean hasIpFirstSeenTime() {
            return (this.bitField0_ & 128) != 0;
         }

         public int getIpFirstSeenTime() {
            return this.ipFirstSeenTime_;
         }

         private void setIpFirstSeenTime(int value) {
            this.bitField0_ |= 128;
            this.ipFirstSeenTime_ = value;
         }

         private void clearIpFirstSeenTime() {
            this.bitField0_ &= -129;
            this.ipFirstSeenTime_ = 0;
         }

         public static IpProtos.Ip.Result getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static IpProtos.Ip.Result parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Result parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Result parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Result parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Result parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Result parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Result parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Result parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Result parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Result parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Result parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         public static Builder newBuilder(IpProtos.Ip.Result prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static Parser<IpProtos.Ip.Result> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
               case NEW_MUTABLE_INSTANCE:
                  return new IpProtos.Ip.Result();
               case NEW_BUILDER:
                  return new Builder();
               case BUILD_MESSAGE_INFO:
                  Object[] objects = new Object[]{"bitField0_", "statusCode_", IpProtos.Ip.Result.StatusCode.internalGetVerifier(), "category_", "threatName_", "labsUriId_", "reputation_", "ttl_", "ipEndpointCount_", "ipFirstSeenTime_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0001\b\u0000\u0001\u0001\b\b\u0000\u0000\u0002\u0001\u100c\u0000\u0002\u1409\u0001\u0003\u1008\u0002\u0004\u100b\u0003\u0005\u1409\u0004\u0006\u100b\u0005\u0007\u100b\u0006\b\u100b\u0007", objects);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser<IpProtos.Ip.Result> PARSER = IpProtos.Ip.Result.PARSER;
                  if (PARSER == null) {
                     synchronized(IpProtos.Ip.Result.class) {
                        PARSER = IpProtos.Ip.Result.PARSER;
                        if (PARSER == null) {
                           PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           IpProtos.Ip.Result.PARSER = PARSER;
                        }
                     }
                  }

                  return PARSER;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return this.memoizedIsInitialized;
               case SET_MEMOIZED_IS_INITIALIZED:
                  this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         static {
            GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.Result.class, DEFAULT_INSTANCE);
         }

         public static enum StatusCode implements Internal.EnumLite {
            SUCCESS(1),
            KEY_SYNTAX_ERROR(2),
            ADDRESS_MECHANISM_NOT_SUPPORTED(3),
            SERVER_TOO_BUSY(4),
            INTERNAL_ERROR(5);

            public static final int SUCCESS_VALUE = 1;
            public static final int KEY_SYNTAX_ERROR_VALUE = 2;
            public static final int ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE = 3;
            public static final int SERVER_TOO_BUSY_VALUE = 4;
            public static final int INTERNAL_ERROR_VALUE = 5;
            private static final Internal.EnumLiteMap<StatusCode> internalValueMap;
            private final int value;

            public final int getNumber() {
               return this.value;
            }

            @Deprecated
            public static StatusCode valueOf(int value) {
               return forNumber(value);
            }

            public static StatusCode forNumber(int value) {
               switch(value) {
               case 1:
                  return SUCCESS;
               case 2:
                  return KEY_SYNTAX_ERROR;
               case 3:
                  return ADDRESS_MECHANISM_NOT_SUPPORTED;
               case 4:
                  return SERVER_TOO_BUSY;
               case 5:
                  return INTERNAL_ERROR;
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

            static {
               internalValueMap = new Internal.EnumLiteMap<StatusCode>() {
                  public StatusCode findValueByNumber(int number) {
                     return StatusCode.forNumber(number);
                  }
               };
            }

            private static final class StatusCodeVerifier implements Internal.EnumVerifier {
               static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

               public boolean isInRange(int number) {
                  return StatusCode.forNumber(number) != null;
               }
            }

            private StatusCode(int value) {
               this.value = value;
            }
         }

         public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<IpProtos.Ip.Result, Builder> implements IpProtos.Ip.ResultOrBuilder {
            private Builder() {
               super(IpProtos.Ip.Result.DEFAULT_INSTANCE);
            }

            public boolean hasStatusCode() {
               return ((IpProtos.Ip.Result)this.instance).hasStatusCode();
            }

            public StatusCode getStatusCode() {
               return ((IpProtos.Ip.Result)this.instance).getStatusCode();
            }

            public Builder setStatusCode(StatusCode value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setStatusCode(value);
               return this;
            }

            public Builder clearStatusCode() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearStatusCode();
               return this;
            }

            public boolean hasCategory() {
               return ((IpProtos.Ip.Result)this.instance).hasCategory();
            }

            public CategoryProtos.Category getCategory() {
               return ((IpProtos.Ip.Result)this.instance).getCategory();
            }

            public Builder setCategory(CategoryProtos.Category value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setCategory(value);
               return this;
            }

            public Builder setCategory(CategoryProtos.Category.Builder builderForValue) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setCategory((CategoryProtos.Category)builderForValue.build());
               return this;
            }

            public Builder mergeCategory(CategoryProtos.Category value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).mergeCategory(value);
               return this;
            }

            public Builder clearCategory() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearCategory();
               return this;
            }

            public boolean hasThreatName() {
               return ((IpProtos.Ip.Result)this.instance).hasThreatName();
            }

            public String getThreatName() {
               return ((IpProtos.Ip.Result)this.instance).getThreatName();
            }

            public ByteString getThreatNameBytes() {
               return ((IpProtos.Ip.Result)this.instance).getThreatNameBytes();
            }

            public Builder setThreatName(String value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setThreatName(value);
               return this;
            }

            public Builder setThreatNameBytes(ByteString value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setThreatNameBytes(value);
               return this;
            }

            public Builder clearThreatName() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearThreatName();
               return this;
            }

            public boolean hasLabsUriId() {
               return ((IpProtos.Ip.Result)this.instance).hasLabsUriId();
            }

            public int getLabsUriId() {
               return ((IpProtos.Ip.Result)this.instance).getLabsUriId();
            }

            public Builder setLabsUriId(int value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setLabsUriId(value);
               return this;
            }

            public Builder clearLabsUriId() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearLabsUriId();
               return this;
            }

            public boolean hasReputation() {
               return ((IpProtos.Ip.Result)this.instance).hasReputation();
            }

            public ReputationProtos.Reputation getReputation() {
               return ((IpProtos.Ip.Result)this.instance).getReputation();
            }

            public Builder setReputation(ReputationProtos.Reputation value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setReputation(value);
               return this;
            }

            public Builder setReputation(ReputationProtos.Reputation.Builder builderForValue) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setReputation(builderForValue.build());
               return this;
            }

            public Builder mergeReputation(ReputationProtos.Reputation value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).mergeReputation(value);
               return this;
            }

            public Builder clearReputation() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearReputation();
               return this;
            }

            public boolean hasTtl() {
               return ((IpProtos.Ip.Result)this.instance).hasTtl();
            }

            public int getTtl() {
               return ((IpProtos.Ip.Result)this.instance).getTtl();
            }

            public Builder setTtl(int value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setTtl(value);
               return this;
            }

            public Builder clearTtl() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearTtl();
               return this;
            }

            public boolean hasIpEndpointCount() {
               return ((IpProtos.Ip.Result)this.instance).hasIpEndpointCount();
            }

            public int getIpEndpointCount() {
               return ((IpProtos.Ip.Result)this.instance).getIpEndpointCount();
            }

            public Builder setIpEndpointCount(int value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setIpEndpointCount(value);
               return this;
            }

            public Builder clearIpEndpointCount() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearIpEndpointCount();
               return this;
            }

            public boolean hasIpFirstSeenTime() {
               return ((IpProtos.Ip.Result)this.instance).hasIpFirstSeenTime();
            }

            public int getIpFirstSeenTime() {
               return ((IpProtos.Ip.Result)this.instance).getIpFirstSeenTime();
            }

            public Builder setIpFirstSeenTime(int value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).setIpFirstSeenTime(value);
               return this;
            }

            public Builder clearIpFirstSeenTime() {
               this.copyOnWrite();
               ((IpProtos.Ip.Result)this.instance).clearIpFirstSeenTime();
               return this;
            }
         }
      }

      public interface ResultOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         boolean hasStatusCode();

         IpProtos.Ip.Result.StatusCode getStatusCode();

         boolean hasCategory();

         CategoryProtos.Category getCategory();

         boolean hasThreatName();

         String getThreatName();

         ByteString getThreatNameBytes();

         boolean hasLabsUriId();

         int getLabsUriId();

         boolean hasReputation();

         ReputationProtos.Reputation getReputation();

         boolean hasTtl();

         int getTtl();

         boolean hasIpEndpointCount();

         int getIpEndpointCount();

         boolean hasIpFirstSeenTime();

         int getIpFirstSeenTime();

         <Type> Type getExtension(ExtensionLite<IpProtos.Ip.Result, Type> extension);

         <Type> Type getExtension(ExtensionLite<IpProtos.Ip.Result, List<Type>> extension, int index);

         <Type> boolean hasExtension(ExtensionLite<IpProtos.Ip.Result, Type> extension);

         <Type> int getExtensionCount(ExtensionLite<IpProtos.Ip.Result, List<Type>> extension);

         @Override
         boolean isInitialized();
      }

      public static final class Key extends GeneratedMessageLite<IpProtos.Ip.Key, IpProtos.Ip.Key.Builder> implements IpProtos.Ip.KeyOrBuilder {
         private static final IpProtos.Ip.Key DEFAULT_INSTANCE = new IpProtos.Ip.Key();
         public static final int KEY_FIELD_NUMBER = 1;
         private String key_ = "";
         private int bitField0_;
         private byte memoizedIsInitialized = 2;
         private static volatile Parser<IpProtos.Ip.Key> PARSER;

         private Key() {
         }

         public boolean hasKey() {
            return (this.bitField0_ & 1) != 0;
         }

         public String getKey() {
            return this.key_;
         }

         public ByteString getKeyBytes() {
            return ByteString.copyFromUtf8(this.key_);
         }

         private void setKey(String value) {
            value.getClass();
            this.bitField0_ |= 1;
            this.key_ = value;
         }

         private void setKeyBytes(ByteString value) {
            this.key_ = value.toStringUtf8();
            this.bitField0_ |= 1;
         }

         private void clearKey() {
            this.bitField0_ &= -2;
            this.key_ = getDefaultInstance().getKey();
         }

         public static IpProtos.Ip.Key getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static IpProtos.Ip.Key parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Key parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Key parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Key parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Key parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Key parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Key parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Key parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Key parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Key parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Key parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Key parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         public static Builder newBuilder(IpProtos.Ip.Key prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static Parser<IpProtos.Ip.Key> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
               case NEW_MUTABLE_INSTANCE:
                  return new IpProtos.Ip.Key();
               case NEW_BUILDER:
                  return new Builder();
               case BUILD_MESSAGE_INFO:
                  Object[] objects = new Object[]{"bitField0_", "key_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u1508\u0000", objects);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser<IpProtos.Ip.Key> PARSER = IpProtos.Ip.Key.PARSER;
                  if (PARSER == null) {
                     synchronized(IpProtos.Ip.Key.class) {
                        PARSER = IpProtos.Ip.Key.PARSER;
                        if (PARSER == null) {
                           PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           IpProtos.Ip.Key.PARSER = PARSER;
                        }
                     }
                  }

                  return PARSER;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return this.memoizedIsInitialized;
               case SET_MEMOIZED_IS_INITIALIZED:
                  this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         static {
            GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.Key.class, DEFAULT_INSTANCE);
         }

         public static final class Builder extends GeneratedMessageLite.Builder<IpProtos.Ip.Key, Builder> implements IpProtos.Ip.KeyOrBuilder {
            private Builder() {
               super(IpProtos.Ip.Key.DEFAULT_INSTANCE);
            }

            public boolean hasKey() {
               return ((IpProtos.Ip.Key)this.instance).hasKey();
            }

            public String getKey() {
               return ((IpProtos.Ip.Key)this.instance).getKey();
            }

            public ByteString getKeyBytes() {
               return ((IpProtos.Ip.Key)this.instance).getKeyBytes();
            }

            public Builder setKey(String value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Key)this.instance).setKey(value);
               return this;
            }

            public Builder setKeyBytes(ByteString value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Key)this.instance).setKeyBytes(value);
               return this;
            }

            public Builder clearKey() {
               this.copyOnWrite();
               ((IpProtos.Ip.Key)this.instance).clearKey();
               return this;
            }
         }
      }

      public interface KeyOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         boolean hasKey();

         String getKey();

         ByteString getKeyBytes();

         @Override
         boolean isInitialized();
      }

      public static final class UpdateKey extends GeneratedMessageLite<IpProtos.Ip.UpdateKey, IpProtos.Ip.UpdateKey.Builder> implements IpProtos.Ip.UpdateKeyOrBuilder {
         private static final IpProtos.Ip.UpdateKey DEFAULT_INSTANCE = new IpProtos.Ip.UpdateKey();
         public static final int START_ADDRESS_FIELD_NUMBER = 1;
         private String startAddress_ = "";
         public static final int END_ADDRESS_FIELD_NUMBER = 2;
         private String endAddress_ = "";
         private int bitField0_;
         private byte memoizedIsInitialized = 2;
         private static volatile Parser<IpProtos.Ip.UpdateKey> PARSER;

         private UpdateKey() {
         }

         public boolean hasStartAddress() {
            return (this.bitField0_ & 1) != 0;
         }

         public String getStartAddress() {
            return this.startAddress_;
         }

         public ByteString getStartAddressBytes() {
            return ByteString.copyFromUtf8(this.startAddress_);
         }

         private void setStartAddress(String value) {
            value.getClass();
            this.bitField0_ |= 1;
            this.startAddress_ = value;
         }

         private void setStartAddressBytes(ByteString value) {
            this.startAddress_ = value.toStringUtf8();
            this.bitField0_ |= 1;
         }

         private void clearStartAddress() {
            this.bitField0_ &= -2;
            this.startAddress_ = getDefaultInstance().getStartAddress();
         }

         public boolean hasEndAddress() {
            return (this.bitField0_ & 2) != 0;
         }

         public String getEndAddress() {
            return this.endAddress_;
         }

         public ByteString getEndAddressBytes() {
            return ByteString.copyFromUtf8(this.endAddress_);
         }

         private void setEndAddress(String value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.endAddress_ = value;
         }

         private void setEndAddressBytes(ByteString value) {
            this.endAddress_ = value.toStringUtf8();
            this.bitField0_ |= 2;
         }

         private void clearEndAddress() {
            this.bitField0_ &= -3;
            this.endAddress_ = getDefaultInstance().getEndAddress();
         }

         public static IpProtos.Ip.UpdateKey getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static IpProtos.Ip.UpdateKey parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.UpdateKey parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.UpdateKey parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.UpdateKey parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         public static Builder newBuilder(IpProtos.Ip.UpdateKey prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static Parser<IpProtos.Ip.UpdateKey> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
               case NEW_MUTABLE_INSTANCE:
                  return new IpProtos.Ip.UpdateKey();
               case NEW_BUILDER:
                  return new Builder();
               case BUILD_MESSAGE_INFO:
                  Object[] objects = new Object[]{"bitField0_", "startAddress_", "endAddress_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0001\u0001\u1508\u0000\u0002\u1008\u0001", objects);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser<IpProtos.Ip.UpdateKey> PARSER = IpProtos.Ip.UpdateKey.PARSER;
                  if (PARSER == null) {
                     synchronized(IpProtos.Ip.UpdateKey.class) {
                        PARSER = IpProtos.Ip.UpdateKey.PARSER;
                        if (PARSER == null) {
                           PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           IpProtos.Ip.UpdateKey.PARSER = PARSER;
                        }
                     }
                  }

                  return PARSER;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return this.memoizedIsInitialized;
               case SET_MEMOIZED_IS_INITIALIZED:
                  this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         static {
            GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.UpdateKey.class, DEFAULT_INSTANCE);
         }

         public static final class Builder extends GeneratedMessageLite.Builder<IpProtos.Ip.UpdateKey, Builder> implements IpProtos.Ip.UpdateKeyOrBuilder {
            private Builder() {
               super(IpProtos.Ip.UpdateKey.DEFAULT_INSTANCE);
            }

            public boolean hasStartAddress() {
               return ((IpProtos.Ip.UpdateKey)this.instance).hasStartAddress();
            }

            public String getStartAddress() {
               return ((IpProtos.Ip.UpdateKey)this.instance).getStartAddress();
            }

            public ByteString getStartAddressBytes() {
               return ((IpProtos.Ip.UpdateKey)this.instance).getStartAddressBytes();
            }

            public Builder setStartAddress(String value) {
               this.copyOnWrite();
               ((IpProtos.Ip.UpdateKey)this.instance).setStartAddress(value);
               return this;
            }

            public Builder setStartAddressBytes(ByteString value) {
               this.copyOnWrite();
               ((IpProtos.Ip.UpdateKey)this.instance).setStartAddressBytes(value);
               return this;
            }

            public Builder clearStartAddress() {
               this.copyOnWrite();
               ((IpProtos.Ip.UpdateKey)this.instance).clearStartAddress();
               return this;
            }

            public boolean hasEndAddress() {
               return ((IpProtos.Ip.UpdateKey)this.instance).hasEndAddress();
            }

            public String getEndAddress() {
               return ((IpProtos.Ip.UpdateKey)this.instance).getEndAddress();
            }

            public ByteString getEndAddressBytes() {
               return ((IpProtos.Ip.UpdateKey)this.instance).getEndAddressBytes();
            }

            public Builder setEndAddress(String value) {
               this.copyOnWrite();
               ((IpProtos.Ip.UpdateKey)this.instance).setEndAddress(value);
               return this;
            }

            public Builder setEndAddressBytes(ByteString value) {
               this.copyOnWrite();
               ((IpProtos.Ip.UpdateKey)this.instance).setEndAddressBytes(value);
               return this;
            }

            public Builder clearEndAddress() {
               this.copyOnWrite();
               ((IpProtos.Ip.UpdateKey)this.instance).clearEndAddress();
               return this;
            }
         }
      }

      public interface UpdateKeyOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         boolean hasStartAddress();

         String getStartAddress();

         ByteString getStartAddressBytes();

         boolean hasEndAddress();

         String getEndAddress();

         ByteString getEndAddressBytes();

         @Override
         boolean isInitialized();
      }

      public static final class Query extends GeneratedMessageLite.ExtendableMessage<IpProtos.Ip.Query, IpProtos.Ip.Query.Builder> implements IpProtos.Ip.QueryOrBuilder {
         private static final IpProtos.Ip.Query DEFAULT_INSTANCE = new IpProtos.Ip.Query();
         public static final int KEY_FIELD_NUMBER = 1;
         private Key key_;
         public static final int GATHERED_DATA_FIELD_NUMBER = 2;
         private IpProtos.Ip.GatheredData gatheredData_;
         public static final int LINK_ID_FIELD_NUMBER = 3;
         private int linkId_;
         private int bitField0_;
         private byte memoizedIsInitialized = 2;
         private static volatile Parser<IpProtos.Ip.Query> PARSER;

         private Query() {
         }

         public boolean hasKey() {
            return (this.bitField0_ & 1) != 0;
         }

         public Key getKey() {
            return this.key_ == null ? Key.getDefaultInstance() : this.key_;
         }

         private void setKey(Key value) {
            value.getClass();
            this.key_ = value;
            this.bitField0_ |= 1;
         }

         private void mergeKey(Key value) {
            value.getClass();
            if (this.key_ != null && this.key_ != Key.getDefaultInstance()) {
               this.key_ = Key.newBuilder(this.key_).mergeFrom(value).buildPartial();
            } else {
               this.key_ = value;
            }

            this.bitField0_ |= 1;
         }

         private void clearKey() {
            this.key_ = null;
            this.bitField0_ &= -2;
         }

         public boolean hasGatheredData() {
            return (this.bitField0_ & 2) != 0;
         }

         public IpProtos.Ip.GatheredData getGatheredData() {
            return this.gatheredData_ == null ? IpProtos.Ip.GatheredData.getDefaultInstance() : this.gatheredData_;
         }

         private void setGatheredData(IpProtos.Ip.GatheredData value) {
            value.getClass();
            this.gatheredData_ = value;
            this.bitField0_ |= 2;
         }

         private void mergeGatheredData(IpProtos.Ip.GatheredData value) {
            value.getClass();
            if (this.gatheredData_ != null && this.gatheredData_ != IpProtos.Ip.GatheredData.getDefaultInstance()) {
               this.gatheredData_ = IpProtos.Ip.GatheredData.newBuilder(this.gatheredData_).mergeFrom(value).buildPartial();
            } else {
               this.gatheredData_ = value;
            }

            this.bitField0_ |= 2;
         }

         private void clearGatheredData() {
            this.gatheredData_ = null;
            this.bitField0_ &= -3;
         }

         public boolean hasLinkId() {
            return (this.bitField0_ & 4) != 0;
         }

         public int getLinkId() {
            return this.linkId_;
         }

         private void setLinkId(int value) {
            this.bitField0_ |= 4;
            this.linkId_ = value;
         }

         private void clearLinkId() {
            this.bitField0_ &= -5;
            this.linkId_ = 0;
         }

         public static IpProtos.Ip.Query getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static IpProtos.Ip.Query parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Query parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Query parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Query parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static IpProtos.Ip.Query parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Query parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Query parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Query parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Query parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static IpProtos.Ip.Query parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static IpProtos.Ip.Query parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
         }

         public static IpProtos.Ip.Query parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         public static Builder newBuilder(IpProtos.Ip.Query prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static Parser<IpProtos.Ip.Query> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
               case NEW_MUTABLE_INSTANCE:
                  return new IpProtos.Ip.Query();
               case NEW_BUILDER:
                  return new Builder();
               case BUILD_MESSAGE_INFO:
                  Object[] objects = new Object[]{"bitField0_", "key_", "gatheredData_", "linkId_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0001\u0001\u1509\u0000\u0002\u1009\u0001\u0003\u100b\u0002", objects);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser<IpProtos.Ip.Query> PARSER = IpProtos.Ip.Query.PARSER;
                  if (PARSER == null) {
                     synchronized(IpProtos.Ip.Query.class) {
                        PARSER = IpProtos.Ip.Query.PARSER;
                        if (PARSER == null) {
                           PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           IpProtos.Ip.Query.PARSER = PARSER;
                        }
                     }
                  }

                  return PARSER;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return this.memoizedIsInitialized;
               case SET_MEMOIZED_IS_INITIALIZED:
                  this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         static {
            GeneratedMessageLite.registerDefaultInstance(IpProtos.Ip.Query.class, DEFAULT_INSTANCE);
         }

         public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<IpProtos.Ip.Query, Builder> implements IpProtos.Ip.QueryOrBuilder {
            private Builder() {
               super(IpProtos.Ip.Query.DEFAULT_INSTANCE);
            }

            public boolean hasKey() {
               return ((IpProtos.Ip.Query)this.instance).hasKey();
            }

            public Key getKey() {
               return ((IpProtos.Ip.Query)this.instance).getKey();
            }

            public Builder setKey(Key value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).setKey(value);
               return this;
            }

            public Builder setKey(Key.Builder builderForValue) {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).setKey(builderForValue.build());
               return this;
            }

            public Builder mergeKey(Key value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).mergeKey(value);
               return this;
            }

            public Builder clearKey() {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).clearKey();
               return this;
            }

            public boolean hasGatheredData() {
               return ((IpProtos.Ip.Query)this.instance).hasGatheredData();
            }

            public IpProtos.Ip.GatheredData getGatheredData() {
               return ((IpProtos.Ip.Query)this.instance).getGatheredData();
            }

            public Builder setGatheredData(IpProtos.Ip.GatheredData value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).setGatheredData(value);
               return this;
            }

            public Builder setGatheredData(IpProtos.Ip.GatheredData.Builder builderForValue) {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).setGatheredData(builderForValue.build());
               return this;
            }

            public Builder mergeGatheredData(IpProtos.Ip.GatheredData value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).mergeGatheredData(value);
               return this;
            }

            public Builder clearGatheredData() {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).clearGatheredData();
               return this;
            }

            public boolean hasLinkId() {
               return ((IpProtos.Ip.Query)this.instance).hasLinkId();
            }

            public int getLinkId() {
               return ((IpProtos.Ip.Query)this.instance).getLinkId();
            }

            public Builder setLinkId(int value) {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).setLinkId(value);
               return this;
            }

            public Builder clearLinkId() {
               this.copyOnWrite();
               ((IpProtos.Ip.Query)this.instance).clearLinkId();
               return this;
            }
         }
      }

      public interface QueryOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         boolean hasKey();

         Key getKey();

         boolean hasGatheredData();

         IpProtos.Ip.GatheredData getGatheredData();

         boolean hasLinkId();

         int getLinkId();

         <Type> Type getExtension(ExtensionLite<IpProtos.Ip.Query, Type> extension);

         <Type> Type getExtension(ExtensionLite<IpProtos.Ip.Query, List<Type>> extension, int index);

         <Type> boolean hasExtension(ExtensionLite<IpProtos.Ip.Query, Type> extension);

         <Type> int getExtensionCount(ExtensionLite<IpProtos.Ip.Query, List<Type>> extension);

         @Override
         boolean isInitialized();
      }
   }

   public interface IpOrBuilder extends MessageLiteOrBuilder {
      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
   }
}
