package com.dalvavio.sxl4.api;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ApkProtos {
    private ApkProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class Apk {
        private Apk() {
        }

        public interface QueryOrBuilder extends MessageLiteOrBuilder {
        }

        public static final class Query extends GeneratedMessageLite<Query, Query.Builder> implements QueryOrBuilder {

            private Query() {
            }

            public static Query getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Query prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Parser<Query> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Query, Builder> implements QueryOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Query();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = new Object[]{};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Query> parser = PARSER;
                        if (parser == null) {
                            synchronized (Query.class) {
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

            private static final Query DEFAULT_INSTANCE;
            private static volatile Parser<Query> PARSER;

            static {
                Query defaultInstance = new Query();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(Query.class, defaultInstance);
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

        public interface FeedbackOrBuilder extends MessageLiteOrBuilder {
        }

        public static final class Feedback extends GeneratedMessageLite<Feedback, Feedback.Builder> implements FeedbackOrBuilder {

            private Feedback() {
            }

            public static Feedback getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Feedback prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Parser<Feedback> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Feedback, Builder> implements FeedbackOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Feedback();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = new Object[]{};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Feedback> parser = PARSER;
                        if (parser == null) {
                            synchronized (Feedback.class) {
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

            private static final Feedback DEFAULT_INSTANCE;
            private static volatile Parser<Feedback> PARSER;

            static {
                Feedback defaultInstance = new Feedback();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(Feedback.class, defaultInstance);
            }
        }

        public static final class GatheredData {
            private GatheredData() {
            }

            public enum ActionTaken implements Internal.EnumLite {
                MALWARE_APP_ALLOWED(1),
                PUA_APP_ALLOWED(2),
                LOW_REPUTATION_APP_ALLOWED(3),
                UNINSTALLED(4),
                ;

                private final int value;

                ActionTaken(int value) {
                    this.value = value;
                }

                @Override
                public final int getNumber() {
                    return value;
                }

                public static ActionTaken forNumber(int value) {
                    for (ActionTaken a : values()) {
                        if (a.value == value) {
                            return a;
                        }
                    }
                    return null;
                }
            }
        }
    }
}
