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

    public interface FileOrBuilder extends MessageLiteOrBuilder {

        MessageLite getDefaultInstanceForType();

        boolean isInitialized();
    }
    private FileProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class File extends GeneratedMessageLite<File, File.Builder> implements FileOrBuilder {

        private File() {
        }

        public interface ServerControlOrBuilder extends MessageLiteOrBuilder {

            MessageLite getDefaultInstanceForType();

            IFPC getIfpc();

            boolean hasIfpc();

            boolean isInitialized();
        }

        private static final File DEFAULT_INSTANCE;
       
        static {
            DEFAULT_INSTANCE = new File();
            GeneratedMessageLite.registerDefaultInstance(File.class, DEFAULT_INSTANCE);
        }

        public static File getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static File parseDelimitedFrom(InputStream in) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
        }

        public static File parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<File> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: 
                    return new File();
                case NEW_BUILDER: 
                    return new Builder();
                case BUILD_MESSAGE_INFO: 
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case GET_DEFAULT_INSTANCE: 
                    return DEFAULT_INSTANCE;
                case GET_PARSER: 
                    Parser<File> parser = PARSER;
                    if (parser == null) {
                        synchronized (FileProtos.File.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<File>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED: 
                    return (byte)1;
                case SET_MEMOIZED_IS_INITIALIZED: 
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static volatile Parser<File> PARSER;

        public static Builder newBuilder(File prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static File parseDelimitedFrom(InputStream in, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static File parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static File parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static File parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static File parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static File parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static File parseFrom(InputStream in) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
        }

        public static File parseFrom(InputStream in, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static File parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static File parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<File, Builder> implements FileOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        public static final class ServerControl extends GeneratedMessageLite<ServerControl, ServerControl.Builder> implements ServerControlOrBuilder {

            private int bitField0_;
           
            public static final int IFPC_FIELD_NUMBER = 1;
            private IFPC ifpc_;
           
            private ServerControl() {
            }

            private void clearIfpc() {
                this.ifpc_ = null;
                this.bitField0_ &= 0xFFFFFFFE;
            }

            public static ServerControl getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private void mergeIfpc(IFPC value) {
                value.getClass();
                IFPC current = this.ifpc_;
                this.ifpc_ = current != null && current != IFPC.getDefaultInstance() ? (IFPC) ((IFPC.Builder) IFPC.newBuilder(this.ifpc_).mergeFrom(value)).buildPartial() : value;
                this.bitField0_ |= 1;
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static ServerControl parseDelimitedFrom(InputStream in) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
            }

            public static ServerControl parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Parser<ServerControl> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setIfpc(IFPC value) {
                value.getClass();
                this.ifpc_ = value;
                this.bitField0_ |= 1;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: 
                        return new ServerControl();
                    case NEW_BUILDER: 
                        return new Builder();
                    case BUILD_MESSAGE_INFO: 
                        Object fields[] = new Object[2];
                        fields[0] = "bitField0_";
                        fields[1] = "ifpc_";
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", fields);
                    case GET_DEFAULT_INSTANCE: 
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<FileProtos.File.ServerControl> tmpParser = PARSER;
                        if (tmpParser == null) {
                            synchronized (FileProtos.File.ServerControl.class) {
                                tmpParser = PARSER;
                                if (tmpParser == null) {
                                    tmpParser = new GeneratedMessageLite.DefaultInstanceBasedParser<ServerControl>(DEFAULT_INSTANCE);
                                    PARSER = tmpParser;
                                }
                            }
                        }
                        return tmpParser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte)1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                }
                throw new UnsupportedOperationException();
            }

            private static final ServerControl DEFAULT_INSTANCE;
            private static volatile Parser<ServerControl> PARSER;

            @Override
            public IFPC getIfpc() {
                IFPC tmp = this.ifpc_;
                return tmp == null ? IFPC.getDefaultInstance() : tmp;
            }

            static {
                ServerControl defaultInstance = new ServerControl();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(ServerControl.class, defaultInstance);
            }

            @Override
            public boolean hasIfpc() {
                return (this.bitField0_ & 1) != 0;
            }

            public static Builder newBuilder(final ServerControl prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static ServerControl parseDelimitedFrom(InputStream in, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, extensionRegistry);
            }

            public static ServerControl parseFrom(final ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ServerControl parseFrom(final ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ServerControl parseFrom(final ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ServerControl parseFrom(final byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ServerControl parseFrom(final byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ServerControl parseFrom(final InputStream in) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
            }

            public static ServerControl parseFrom(final InputStream in, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, extensionRegistry);
            }

            public static ServerControl parseFrom(final CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ServerControl parseFrom(final CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static final class Builder extends GeneratedMessageLite.Builder<ServerControl, Builder> implements ServerControlOrBuilder {

                public Builder clearIfpc() {
                    this.copyOnWrite();
                    ((ServerControl)this.instance).clearIfpc();
                    return this;
                }

                @Override
                public IFPC getIfpc() {
                    return ((ServerControl)this.instance).getIfpc();
                }

                @Override
                public boolean hasIfpc() {
                    return ((ServerControl)this.instance).hasIfpc();
                }

                public Builder mergeIfpc(IFPC value) {
                    this.copyOnWrite();
                    ((ServerControl)this.instance).mergeIfpc(value);
                    return this;
                }

                public Builder setIfpc(final IFPC.Builder builder) {
                    this.copyOnWrite();
                    ((ServerControl)this.instance).setIfpc((IFPC)builder.build());
                    return this;
                }

                private Builder() {
                    super(DEFAULT_INSTANCE);
                }

                public Builder setIfpc(IFPC value) {
                    this.copyOnWrite();
                    ((ServerControl)this.instance).setIfpc(value);
                    return this;
                }
            }
        }
    }
}
