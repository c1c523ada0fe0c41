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

public final class ReputationProtos {
    private ReputationProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface ReputationOrBuilder extends MessageLiteOrBuilder {
        Reputation.Action getAction(int i);

        int getActionCount();

        List<Reputation.Action> getActionList();

        @Override // com.google.protobuf.MessageLiteOrBuilder
        MessageLite getDefaultInstanceForType();

        int getSamplingRate();

        int getScore();

        boolean hasSamplingRate();

        boolean hasScore();

        @Override // com.google.protobuf.MessageLiteOrBuilder
        boolean isInitialized();
    }

    public static final class Reputation extends GeneratedMessageLite<Reputation, Reputation.Builder> implements ReputationOrBuilder {
        public static final int ACTION_FIELD_NUMBER = 2;
        private static final Internal.ListAdapter.Converter<Integer, Action> action_converter_ = new Internal.ListAdapter.Converter<Integer, Action>() {
            @Override
            public Action convert(Integer from) {
                Action result = Action.forNumber(from.intValue());
                return result == null ? Action.SUBMIT_GATHERED_DATA : result;
            }
        };
        private static final Reputation DEFAULT_INSTANCE = new Reputation();
        private static volatile Parser<Reputation> PARSER;
        public static final int SAMPLING_RATE_FIELD_NUMBER = 3;
        public static final int SCORE_FIELD_NUMBER = 1;
        private int actionMemoizedSerializedSize;
        private int bitField0_;
        private Internal.IntList action_ = GeneratedMessageLite.emptyIntList();
        private int samplingRate_;
        private int score_;
        private byte memoizedIsInitialized = 2;

        private Reputation() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Reputation, Builder> implements ReputationOrBuilder {
            private Builder() {
                super(Reputation.DEFAULT_INSTANCE);
            }

            @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
            public boolean hasScore() {
                return ((Reputation) this.instance).hasScore();
            }

            @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
            public int getScore() {
                return ((Reputation) this.instance).getScore();
            }

            public Builder setScore(int value) {
                copyOnWrite();
                ((Reputation) this.instance).setScore(value);
                return this;
            }

            public Builder clearScore() {
                copyOnWrite();
                ((Reputation) this.instance).clearScore();
                return this;
            }

            @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
            public List<Action> getActionList() {
                return ((Reputation) this.instance).getActionList();
            }

            @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
            public int getActionCount() {
                return ((Reputation) this.instance).getActionCount();
            }

            @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
            public Action getAction(int index) {
                return ((Reputation) this.instance).getAction(index);
            }

            public Builder setAction(int index, Action value) {
                copyOnWrite();
                ((Reputation) this.instance).setAction(index, value);
                return this;
            }

            public Builder addAction(Action value) {
                copyOnWrite();
                ((Reputation) this.instance).addAction(value);
                return this;
            }

            public Builder addAllAction(Iterable<? extends Action> values) {
                copyOnWrite();
                ((Reputation) this.instance).addAllAction(values);
                return this;
            }

            public Builder clearAction() {
                copyOnWrite();
                ((Reputation) this.instance).clearAction();
                return this;
            }

            @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
            public boolean hasSamplingRate() {
                return ((Reputation) this.instance).hasSamplingRate();
            }

            @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
            public int getSamplingRate() {
                return ((Reputation) this.instance).getSamplingRate();
            }

            public Builder setSamplingRate(int value) {
                copyOnWrite();
                ((Reputation) this.instance).setSamplingRate(value);
                return this;
            }

            public Builder clearSamplingRate() {
                copyOnWrite();
                ((Reputation) this.instance).clearSamplingRate();
                return this;
            }
        }

        @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
        public boolean hasScore() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
        public int getScore() {
            return this.score_;
        }

        private void setScore(int value) {
            this.bitField0_ |= 1;
            this.score_ = value;
        }

        private void clearScore() {
            this.bitField0_ &= -2;
            this.score_ = 0;
        }

        @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
        public List<Action> getActionList() {
            return new Internal.ListAdapter<>(this.action_, action_converter_);
        }

        @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
        public int getActionCount() {
            return this.action_.size();
        }

        @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
        public Action getAction(int index) {
            return action_converter_.convert(Integer.valueOf(this.action_.getInt(index)));
        }

        private void setAction(int index, Action value) {
            value.getClass();
            ensureActionIsMutable();
            this.action_.setInt(index, value.getNumber());
        }

        private void addAction(Action value) {
            value.getClass();
            ensureActionIsMutable();
            this.action_.addInt(value.getNumber());
        }

        private void addAllAction(Iterable<? extends Action> values) {
            ensureActionIsMutable();
            for (Action value : values) {
                this.action_.addInt(value.getNumber());
            }
        }

        private void clearAction() {
            this.action_ = GeneratedMessageLite.emptyIntList();
        }

        private void ensureActionIsMutable() {
            Internal.IntList tmp = this.action_;
            if (!tmp.isModifiable()) {
                this.action_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
        public boolean hasSamplingRate() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override // com.dalvavio.sxl4.api.ReputationProtos.ReputationOrBuilder
        public int getSamplingRate() {
            return this.samplingRate_;
        }

        private void setSamplingRate(int value) {
            this.bitField0_ |= 2;
            this.samplingRate_ = value;
        }

        private void clearSamplingRate() {
            this.bitField0_ &= -3;
            this.samplingRate_ = 0;
        }

        public static Reputation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Reputation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Reputation parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Reputation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Reputation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Reputation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Reputation parseFrom(InputStream input) throws IOException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Reputation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Reputation parseDelimitedFrom(InputStream input) throws IOException {
            return (Reputation) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Reputation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Reputation) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Reputation parseFrom(CodedInputStream input) throws IOException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Reputation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Reputation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Reputation prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Reputation();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0001\u0001\u150b\u0000\u0002,\u0003\u100b\u0001", new Object[]{"bitField0_", "score_", "action_", Action.internalGetVerifier(), "samplingRate_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Reputation> parser = PARSER;
                    if (parser == null) {
                        synchronized (Reputation.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf(memoizedIsInitialized);
                case SET_MEMOIZED_IS_INITIALIZED:
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Reputation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Reputation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Reputation.class, DEFAULT_INSTANCE);
        }

        public enum Action implements Internal.EnumLite {
            SUBMIT_GATHERED_DATA(1),
            IGNORE_GATHERED_DATA(2),
            SEND_BACK_RESULT(3);

            public static final int IGNORE_GATHERED_DATA_VALUE = 2;
            public static final int SEND_BACK_RESULT_VALUE = 3;
            public static final int SUBMIT_GATHERED_DATA_VALUE = 1;
            private static final Internal.EnumLiteMap<Action> internalValueMap = new Internal.EnumLiteMap<Action>() {
                @Override
                public Action findValueByNumber(int number) {
                    return Action.forNumber(number);
                }
            };
            private final int value;

            private Action(int value) {
                this.value = value;
            }

            @Deprecated
            public static Action valueOf(int value) {
                return forNumber(value);
            }

            public static Action forNumber(int number) {
                if (number == 1) {
                    return SUBMIT_GATHERED_DATA;
                }
                if (number == 2) {
                    return IGNORE_GATHERED_DATA;
                }
                if (number != 3) {
                    return null;
                }
                return SEND_BACK_RESULT;
            }

            public static Internal.EnumLiteMap<Action> internalGetValueMap() {
                return internalValueMap;
            }

            public static Internal.EnumVerifier internalGetVerifier() {
                return ActionVerifier.INSTANCE;
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            private static final class ActionVerifier implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new ActionVerifier();

                private ActionVerifier() {
                }

                @Override // com.google.protobuf.Internal.EnumVerifier
                public boolean isInRange(int number) {
                    return Action.forNumber(number) != null;
                }
            }
        }
    }
}
