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

    public interface ResultOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      Object getExtension(ExtensionLite extension);

      Object getExtension(ExtensionLite extension, int index);

      int getExtensionCount(ExtensionLite extension);

      boolean hasExtension(ExtensionLite extension);

      boolean hasStatusCode();
      Result.StatusCode getStatusCode();

      boolean hasDetection();
      Result.Detection getDetection();

      boolean hasReputation();
      com.dalvavio.sxl4.api.ReputationProtos.Reputation getReputation();

      boolean hasSubmit();
      Result.Submit getSubmit();

      boolean hasTtl();
      int getTtl();

      boolean hasObsoleteAction();
      Result.Submit getObsoleteAction();

      boolean hasObsoleteIdentityName();
      String getObsoleteIdentityName();
      ByteString
          getObsoleteIdentityNameBytes();

      boolean hasObsoleteDetection();
      Result.Detection.DetectionStatus getObsoleteDetection();

      @Override
      boolean isInitialized();
    }

    public  static final class Result extends
        GeneratedMessageLite.ExtendableMessage<
            Result, Result.Builder> implements
        ResultOrBuilder {
      private static volatile Parser<Result> PARSER;

      public  static final class Detection extends
          GeneratedMessageLite<
              Detection, Detection.Builder> implements
          DetectionOrBuilder {
        public static final int DETECTION_STATUS_FIELD_NUMBER = 1;
        public static final int IDENTITY_NAME_FIELD_NUMBER = 2;
        public static final int ACTION_FIELD_NUMBER = 3;
        public static final int SUPPRESSION_FIELD_NUMBER = 4;
        private static volatile Parser<Detection> PARSER;

        private int bitField0_;
        private int suppression_;
        private byte memoizedIsInitialized = 2;
        private int detectionStatus_ = 1;
        private String identityName_;
        private Internal.IntList action_;

        private Detection() {
          identityName_ = "";
          action_ = emptyIntList();
        }

        public enum Suppression
            implements Internal.EnumLite {
          NO_SUPPRESS(0),
          MANUAL_SUPPRESS(1),
          AUTO_SUPPRESS(2),
          ;

          public static final int NO_SUPPRESS_VALUE = 0;
          public static final int MANUAL_SUPPRESS_VALUE = 1;
          public static final int AUTO_SUPPRESS_VALUE = 2;


          @Override
          public final int getNumber() {
            return value;
          }

          /**
           * @deprecated Use {@link #forNumber(int)} instead.
           */
          @Deprecated
          public static Suppression valueOf(int value) {
            return forNumber(value);
          }

          public static Suppression forNumber(int value) {
            switch (value) {
              case 0: return NO_SUPPRESS;
              case 1: return MANUAL_SUPPRESS;
              case 2: return AUTO_SUPPRESS;
              default: return null;
            }
          }

          public static Internal.EnumLiteMap<Suppression>
              internalGetValueMap() {
            return internalValueMap;
          }
          private static final Internal.EnumLiteMap<
              Suppression> internalValueMap =
                new Internal.EnumLiteMap<Suppression>() {
                  @Override
                  public Suppression findValueByNumber(int number) {
                    return Suppression.forNumber(number);
                  }
                };

          public static Internal.EnumVerifier internalGetVerifier() {
            return SuppressionVerifier.INSTANCE;
          }

          private static final class SuppressionVerifier implements
               Internal.EnumVerifier {
            static final Internal.EnumVerifier
                INSTANCE = new SuppressionVerifier();

            @Override
            public boolean isInRange(int number) {
              return Suppression.forNumber(number) != null;
            }
          };

          private final int value;

          private Suppression(int value) {
            this.value = value;
          }
        }

        public enum DetectionStatus
            implements Internal.EnumLite {
          UNKNOWN(1),
          KNOWN(2),
          CLEAN(3),
          ;

          public static final int UNKNOWN_VALUE = 1;
          public static final int KNOWN_VALUE = 2;
          public static final int CLEAN_VALUE = 3;


          @Override
          public final int getNumber() {
            return value;
          }

          /**
           * @deprecated Use {@link #forNumber(int)} instead.
           */
          @Deprecated
          public static DetectionStatus valueOf(int value) {
            return forNumber(value);
          }

          public static DetectionStatus forNumber(int value) {
            switch (value) {
              case 1: return UNKNOWN;
              case 2: return KNOWN;
              case 3: return CLEAN;
              default: return null;
            }
          }

          public static Internal.EnumLiteMap<DetectionStatus>
              internalGetValueMap() {
            return internalValueMap;
          }
          private static final Internal.EnumLiteMap<
              DetectionStatus> internalValueMap =
                new Internal.EnumLiteMap<DetectionStatus>() {
                  @Override
                  public DetectionStatus findValueByNumber(int number) {
                    return DetectionStatus.forNumber(number);
                  }
                };

          public static Internal.EnumVerifier internalGetVerifier() {
            return DetectionStatusVerifier.INSTANCE;
          }

          private static final class DetectionStatusVerifier implements
               Internal.EnumVerifier {
            static final Internal.EnumVerifier
                INSTANCE = new DetectionStatusVerifier();

            @Override
            public boolean isInRange(int number) {
              return DetectionStatus.forNumber(number) != null;
            }
          };

          private final int value;

          private DetectionStatus(int value) {
            this.value = value;
          }
        }

        public enum Action
            implements Internal.EnumLite {
          EXPLOITABLE(1),
          BLOCK(2),
          ;

          public static final int EXPLOITABLE_VALUE = 1;
          public static final int BLOCK_VALUE = 2;


          @Override
          public final int getNumber() {
            return value;
          }

          /**
           * @deprecated Use {@link #forNumber(int)} instead.
           */
          @Deprecated
          public static Action valueOf(int value) {
            return forNumber(value);
          }

          public static Action forNumber(int value) {
            switch (value) {
              case 1: return EXPLOITABLE;
              case 2: return BLOCK;
              default: return null;
            }
          }

          public static Internal.EnumLiteMap<Action>
              internalGetValueMap() {
            return internalValueMap;
          }
          private static final Internal.EnumLiteMap<
              Action> internalValueMap =
                new Internal.EnumLiteMap<Action>() {
                  @Override
                  public Action findValueByNumber(int number) {
                    return Action.forNumber(number);
                  }
                };

          public static Internal.EnumVerifier internalGetVerifier() {
            return ActionVerifier.INSTANCE;
          }

          private static final class ActionVerifier implements
               Internal.EnumVerifier {
            static final Internal.EnumVerifier
                INSTANCE = new ActionVerifier();

            @Override
            public boolean isInRange(int number) {
              return Action.forNumber(number) != null;
            }
          };

          private final int value;

          private Action(int value) {
            this.value = value;
          }
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<
                Detection, Builder> implements
            DetectionOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }

          @Override
          public boolean hasDetectionStatus() {
            return instance.hasDetectionStatus();
          }
          @Override
          public DetectionStatus getDetectionStatus() {
            return instance.getDetectionStatus();
          }
          public Builder setDetectionStatus(DetectionStatus value) {
            copyOnWrite();
            instance.setDetectionStatus(value);
            return this;
          }
          public Builder clearDetectionStatus() {
            copyOnWrite();
            instance.clearDetectionStatus();
            return this;
          }

          @Override
          public boolean hasIdentityName() {
            return instance.hasIdentityName();
          }
          @Override
          public String getIdentityName() {
            return instance.getIdentityName();
          }
          @Override
          public ByteString
              getIdentityNameBytes() {
            return instance.getIdentityNameBytes();
          }
          public Builder setIdentityName(
              String value) {
            copyOnWrite();
            instance.setIdentityName(value);
            return this;
          }
          public Builder clearIdentityName() {
            copyOnWrite();
            instance.clearIdentityName();
            return this;
          }
          public Builder setIdentityNameBytes(
              ByteString value) {
            copyOnWrite();
            instance.setIdentityNameBytes(value);
            return this;
          }

          @Override
          public List<Action> getActionList() {
            return instance.getActionList();
          }
          @Override
          public int getActionCount() {
            return instance.getActionCount();
          }
          @Override
          public Action getAction(int index) {
            return instance.getAction(index);
          }
          public Builder setAction(
              int index, Action value) {
            copyOnWrite();
            instance.setAction(index, value);
            return this;
          }
          public Builder addAction(Action value) {
            copyOnWrite();
            instance.addAction(value);
            return this;
          }
          public Builder addAllAction(
              Iterable<? extends Action> values) {
            copyOnWrite();
            instance.addAllAction(values);
            return this;
          }
          public Builder clearAction() {
            copyOnWrite();
            instance.clearAction();
            return this;
          }

          @Override
          public boolean hasSuppression() {
            return instance.hasSuppression();
          }
          @Override
          public Suppression getSuppression() {
            return instance.getSuppression();
          }
          public Builder setSuppression(Suppression value) {
            copyOnWrite();
            instance.setSuppression(value);
            return this;
          }
          public Builder clearSuppression() {
            copyOnWrite();
            instance.clearSuppression();
            return this;
          }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new Detection();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "detectionStatus_",
                DetectionStatus.internalGetVerifier(),
                "identityName_",
                "action_",
                Action.internalGetVerifier(),
                "suppression_",
                Suppression.internalGetVerifier(),
              };
              String info =
                  "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0001\u0001\u0001\u150c\u0000" +
                  "\u0002\u1008\u0001\u0003\u001e\u0004\u100c\u0002";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<Detection> parser = PARSER;
              if (parser == null) {
                synchronized (Detection.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser<Detection>(DEFAULT_INSTANCE);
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

        private void addAction(Action value) {
          value.getClass();
          ensureActionIsMutable();
          action_.addInt(value.getNumber());
        }

        private void addAllAction(Iterable<? extends Action> values) {
          ensureActionIsMutable();
          for (Action value : values) {
            action_.addInt(value.getNumber());
          }
        }

        private void clearAction() {
          action_ = emptyIntList();
        }

        private void clearDetectionStatus() {
          bitField0_ &= ~1;
          detectionStatus_ = 1;
        }

        private void clearIdentityName() {
          bitField0_ &= ~2;
          identityName_ = getDefaultInstance().getIdentityName();
        }

        private void clearSuppression() {
          bitField0_ &= ~4;
          suppression_ = 0;
        }

        // Replaces a shared immutable list with a private copy before writing.
        private void ensureActionIsMutable() {
          Internal.IntList list = action_;
          if (!list.isModifiable()) {
            action_ = GeneratedMessageLite.mutableCopy(list);
          }
        }

        private void setAction(int index, Action value) {
          value.getClass();
          ensureActionIsMutable();
          action_.setInt(index, value.getNumber());
        }

        private void setDetectionStatus(DetectionStatus value) {
          detectionStatus_ = value.getNumber();
          bitField0_ |= 1;
        }

        private void setIdentityName(String value) {
          value.getClass();
          bitField0_ |= 2;
          identityName_ = value;
        }

        private void setIdentityNameBytes(ByteString value) {
          identityName_ = value.toStringUtf8();
          bitField0_ |= 2;
        }

        private void setSuppression(Suppression value) {
          suppression_ = value.getNumber();
          bitField0_ |= 4;
        }

        @Override
        public Action getAction(int index) {
          return action_converter_.convert(action_.getInt(index));
        }

        @Override
        public int getActionCount() {
          return action_.size();
        }

        @Override
        public List<Action> getActionList() {
          return new Internal.ListAdapter<Integer, Action>(action_, action_converter_);
        }

        @Override
        public DetectionStatus getDetectionStatus() {
          DetectionStatus result = DetectionStatus.forNumber(detectionStatus_);
          return result == null ? DetectionStatus.UNKNOWN : result;
        }

        @Override
        public String getIdentityName() {
          return identityName_;
        }

        @Override
        public ByteString getIdentityNameBytes() {
          return ByteString.copyFromUtf8(identityName_);
        }

        @Override
        public Suppression getSuppression() {
          Suppression result = Suppression.forNumber(suppression_);
          return result == null ? Suppression.NO_SUPPRESS : result;
        }

        @Override
        public boolean hasDetectionStatus() {
          return (bitField0_ & 1) != 0;
        }

        @Override
        public boolean hasIdentityName() {
          return (bitField0_ & 2) != 0;
        }

        @Override
        public boolean hasSuppression() {
          return (bitField0_ & 4) != 0;
        }

        private static final Detection DEFAULT_INSTANCE;
        static {
          Detection defaultInstance = new Detection();
          DEFAULT_INSTANCE = defaultInstance;
          GeneratedMessageLite.registerDefaultInstance(Detection.class, defaultInstance);
        }

        public static Detection
            getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Detection prototype) {
          return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Detection parseDelimitedFrom(InputStream input) throws IOException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Detection parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Detection parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Detection parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Detection parseFrom(ByteString data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Detection parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Detection parseFrom(byte[] data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Detection parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Detection parseFrom(InputStream input) throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Detection parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Detection parseFrom(CodedInputStream input) throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Detection parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<Detection> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }

        // Unknown action numbers read back as EXPLOITABLE.
        private static final Internal.ListAdapter.Converter<
            Integer, Action> action_converter_ =
                new Internal.ListAdapter.Converter<Integer, Action>() {
                  @Override
                  public Action convert(Integer from) {
                    Action result = Action.forNumber(from);
                    return result == null ? Action.EXPLOITABLE : result;
                  }
                };
      }
      public interface DetectionOrBuilder extends
          MessageLiteOrBuilder {

        @Override
        MessageLite getDefaultInstanceForType();

         boolean hasDetectionStatus();
         Detection.DetectionStatus getDetectionStatus();

         boolean hasIdentityName();
         String getIdentityName();
         ByteString
            getIdentityNameBytes();

         List<Detection.Action> getActionList();
         int getActionCount();
         Detection.Action getAction(int index);

         boolean hasSuppression();
         Detection.Suppression getSuppression();

        @Override
        boolean isInitialized();
      }

      public enum Submit
          implements Internal.EnumLite {
        SUBMIT_FILE_OR_DATA(1),
        IGNORE_SUBMIT_REQUEST(2),
        ;

        public static final int SUBMIT_FILE_OR_DATA_VALUE = 1;
        public static final int IGNORE_SUBMIT_REQUEST_VALUE = 2;


        @Override
        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Submit valueOf(int value) {
          return forNumber(value);
        }

        public static Submit forNumber(int value) {
          switch (value) {
            case 1: return SUBMIT_FILE_OR_DATA;
            case 2: return IGNORE_SUBMIT_REQUEST;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<Submit>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            Submit> internalValueMap =
              new Internal.EnumLiteMap<Submit>() {
                @Override
                public Submit findValueByNumber(int number) {
                  return Submit.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return SubmitVerifier.INSTANCE;
        }

        private static final class SubmitVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier
              INSTANCE = new SubmitVerifier();

          @Override
          public boolean isInRange(int number) {
            return Submit.forNumber(number) != null;
          }
        };

        private final int value;

        private Submit(int value) {
          this.value = value;
        }
      }

    }
  }
}
