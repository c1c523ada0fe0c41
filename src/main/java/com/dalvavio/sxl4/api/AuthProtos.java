package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AuthProtos {
    private AuthProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class Auth {
        private Auth() {
        }

        public interface CredentialsOrBuilder extends MessageLiteOrBuilder {
            boolean hasCustomerId();

            ByteString getCustomerId();

            boolean hasMachineId();

            ByteString getMachineId();

        }

        public static final class Credentials extends GeneratedMessageLite<Credentials, Credentials.Builder> implements CredentialsOrBuilder {

            private int bitField0_;

            private ByteString customerId_ = ByteString.EMPTY;

            private ByteString machineId_ = ByteString.EMPTY;

            private Credentials() {
            }

            @Override
            public boolean hasCustomerId() {
                return (bitField0_ & 0x1) != 0;
            }

            @Override
            public ByteString getCustomerId() {
                return customerId_;
            }

            @Override
            public boolean hasMachineId() {
                return (bitField0_ & 0x2) != 0;
            }

            @Override
            public ByteString getMachineId() {
                return machineId_;
            }

            public static Credentials getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Credentials prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Parser<Credentials> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Credentials, Builder> implements CredentialsOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }

                @Override
                public boolean hasCustomerId() {
                    return instance.hasCustomerId();
                }

                @Override
                public ByteString getCustomerId() {
                    return instance.getCustomerId();
                }

                public Builder setCustomerId(ByteString value) {
                    value.getClass();
                    copyOnWrite();
                    instance.customerId_ = value;
                    instance.bitField0_ |= 0x1;
                    return this;
                }

                @Override
                public boolean hasMachineId() {
                    return instance.hasMachineId();
                }

                @Override
                public ByteString getMachineId() {
                    return instance.getMachineId();
                }

                public Builder setMachineId(ByteString value) {
                    value.getClass();
                    copyOnWrite();
                    instance.machineId_ = value;
                    instance.bitField0_ |= 0x2;
                    return this;
                }
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Credentials();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = new Object[]{"bitField0_", "customerId_", "machineId_"};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u100a\u0000\u0002\u100a\u0001", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Credentials> parser = PARSER;
                        if (parser == null) {
                            synchronized (Credentials.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                }
                throw new UnsupportedOperationException();
            }

            private static final Credentials DEFAULT_INSTANCE;
            private static volatile Parser<Credentials> PARSER;

            static {
                Credentials defaultInstance = new Credentials();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(Credentials.class, defaultInstance);
            }
        }

        public interface ResultOrBuilder extends MessageLiteOrBuilder {
        }

        public static final class Result extends GeneratedMessageLite<Result, Result.Builder> implements ResultOrBuilder {

            private Result() {
            }

            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Result prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Parser<Result> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Result, Builder> implements ResultOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Result();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = new Object[]{};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Result> parser = PARSER;
                        if (parser == null) {
                            synchronized (Result.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                }
                throw new UnsupportedOperationException();
            }

            private static final Result DEFAULT_INSTANCE;
            private static volatile Parser<Result> PARSER;

            static {
                Result defaultInstance = new Result();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(Result.class, defaultInstance);
            }
        }
    }
}
