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

public final class FileProtos {



	/**
	 * Implemented by both File and its Builder, so read-only code can take either a finished
	 * message or one still being built.
	 */
	public interface FileOrBuilder extends MessageLiteOrBuilder {


        @java.lang.Override
        com.google.protobuf.MessageLite getDefaultInstanceForType();


        @java.lang.Override
        boolean isInitialized();
}

    private FileProtos() {
    }


    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }



    public static final class File extends
            com.google.protobuf.GeneratedMessageLite<
                    File, File.Builder> implements
            FileOrBuilder {


        private File() {
        }



        public interface ServerControlOrBuilder extends
                com.google.protobuf.MessageLiteOrBuilder {


            @java.lang.Override
            com.google.protobuf.MessageLite getDefaultInstanceForType();

            /**
             * @return The ifpc.
             */
            com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC getIfpc();


            boolean hasIfpc();


            @java.lang.Override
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


        private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File> PARSER;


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



        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        com.dalvavio.sxl4.api.FileProtos.File, Builder> implements
                com.dalvavio.sxl4.api.FileProtos.FileOrBuilder {

            private Builder() {
                super(File.DEFAULT_INSTANCE);
            }
}



        public static final class ServerControl extends
                com.google.protobuf.GeneratedMessageLite<
                        ServerControl, ServerControl.Builder> implements
                ServerControlOrBuilder {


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


            private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl> PARSER;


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


            public interface IFPCOrBuilder extends
                    com.google.protobuf.MessageLiteOrBuilder {


                @java.lang.Override
                com.google.protobuf.MessageLite getDefaultInstanceForType();


                /**
                 * @return Whether the absThreshold field is set.
                 */
                boolean hasAbsThreshold();

                /**
                 * @return The absThreshold.
                 */
                com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold getAbsThreshold();


                /**
                 * @return Whether the stickySuppressClear field is set.
                 */
                boolean hasStickySuppressClear();

                /**
                 * @return The stickySuppressClear.
                 */
                boolean getStickySuppressClear();


                @java.lang.Override
                boolean isInitialized();
}


            public static final class IFPC extends
                    com.google.protobuf.GeneratedMessageLite<
                            IFPC, IFPC.Builder> implements
                    IFPCOrBuilder {

                private IFPC() {
                }


                public interface AbsThresholdOrBuilder extends
                        com.google.protobuf.MessageLiteOrBuilder {


                    @java.lang.Override
                    com.google.protobuf.MessageLite getDefaultInstanceForType();


                    /**
                     * @return Whether the log field is set.
                     */
                    boolean hasLog();

                    /**
                     * @return The log.
                     */
                    int getLog();


                    /**
                     * @return Whether the suppress field is set.
                     */
                    boolean hasSuppress();

                    /**
                     * @return The suppress.
                     */
                    int getSuppress();


                    /**
                     * @return Whether the stickySuppress field is set.
                     */
                    boolean hasStickySuppress();

                    /**
                     * @return The stickySuppress.
                     */
                    int getStickySuppress();


                    @java.lang.Override
                    boolean isInitialized();
}


                public static final class AbsThreshold extends
                        com.google.protobuf.GeneratedMessageLite<
                                AbsThreshold, AbsThreshold.Builder> implements
                        AbsThresholdOrBuilder {

                    private AbsThreshold() {
                    }

                    private int bitField0_;

                    public static final int LOG_FIELD_NUMBER = 1;

                    private int log_;

                    /**
                     * @return Whether the log field is set.
                     */
                    @java.lang.Override
                    public boolean hasLog() {
                        return ((bitField0_ & 0x00000001) != 0);
                    }

                    /**
                     * @return The log.
                     */
                    @java.lang.Override
                    public int getLog() {
                        return log_;
                    }

                    private void setLog(int value) {
                        bitField0_ |= 0x00000001;
                        log_ = value;
                    }

                    private void clearLog() {
                        bitField0_ = (bitField0_ & ~0x00000001);
                        log_ = 0;
                    }


                    public static final int SUPPRESS_FIELD_NUMBER = 2;

                    private int suppress_;

                    /**
                     * @return Whether the suppress field is set.
                     */
                    @java.lang.Override
                    public boolean hasSuppress() {
                        return ((bitField0_ & 0x00000002) != 0);
                    }

                    /**
                     * @return The suppress.
                     */
                    @java.lang.Override
                    public int getSuppress() {
                        return suppress_;
                    }

                    private void setSuppress(int value) {
                        bitField0_ |= 0x00000002;
                        suppress_ = value;
                    }

                    private void clearSuppress() {
                        bitField0_ = (bitField0_ & ~0x00000002);
                        suppress_ = 0;
                    }


                    public static final int STICKY_SUPPRESS_FIELD_NUMBER = 3;

                    private int stickySuppress_;

                    /**
                     * @return Whether the stickySuppress field is set.
                     */
                    @java.lang.Override
                    public boolean hasStickySuppress() {
                        return ((bitField0_ & 0x00000004) != 0);
                    }

                    /**
                     * @return The stickySuppress.
                     */
                    @java.lang.Override
                    public int getStickySuppress() {
                        return stickySuppress_;
                    }

                    private void setStickySuppress(int value) {
                        bitField0_ |= 0x00000004;
                        stickySuppress_ = value;
                    }

                    private void clearStickySuppress() {
                        bitField0_ = (bitField0_ & ~0x00000004);
                        stickySuppress_ = 0;
                    }


                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            java.nio.ByteBuffer data)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            java.nio.ByteBuffer data,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            com.google.protobuf.ByteString data)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            com.google.protobuf.ByteString data,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            byte[] data)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            byte[] data,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            java.io.InputStream input)
                            throws java.io.IOException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            java.io.InputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws java.io.IOException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseDelimitedFrom(java.io.InputStream input)
                            throws java.io.IOException {
                        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseDelimitedFrom(
                            java.io.InputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws java.io.IOException {
                        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            com.google.protobuf.CodedInputStream input)
                            throws java.io.IOException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input);
                    }

                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold parseFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws java.io.IOException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input, extensionRegistry);
                    }


                    public static Builder newBuilder() {
                        return (Builder) DEFAULT_INSTANCE.createBuilder();
                    }

                    public static Builder newBuilder(com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold prototype) {
                        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                    }



                    public static final class Builder extends
                            com.google.protobuf.GeneratedMessageLite.Builder<
                                    com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold, Builder> implements
                            com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThresholdOrBuilder {

                        // Construct using com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold.newBuilder()
                        private Builder() {
                            super(DEFAULT_INSTANCE);
                        }



                        /**
                         * @return Whether the log field is set.
                         */
                        @java.lang.Override
                        public boolean hasLog() {
                            return instance.hasLog();
                        }

                        /**
                         * @return The log.
                         */
                        @java.lang.Override
                        public int getLog() {
                            return instance.getLog();
                        }

                        /**
                         * @param value The log to set.
                         * @return This builder for chaining.
                         */
                        public Builder setLog(int value) {
                            copyOnWrite();
                            instance.setLog(value);
                            return this;
                        }

                        /**
                         * @return This builder for chaining.
                         */
                        public Builder clearLog() {
                            copyOnWrite();
                            instance.clearLog();
                            return this;
                        }


                        /**
                         * @return Whether the suppress field is set.
                         */
                        @java.lang.Override
                        public boolean hasSuppress() {
                            return instance.hasSuppress();
                        }

                        /**
                         * @return The suppress.
                         */
                        @java.lang.Override
                        public int getSuppress() {
                            return instance.getSuppress();
                        }

                        /**
                         * @param value The suppress to set.
                         * @return This builder for chaining.
                         */
                        public Builder setSuppress(int value) {
                            copyOnWrite();
                            instance.setSuppress(value);
                            return this;
                        }

                        /**
                         * @return This builder for chaining.
                         */
                        public Builder clearSuppress() {
                            copyOnWrite();
                            instance.clearSuppress();
                            return this;
                        }


                        /**
                         * @return Whether the stickySuppress field is set.
                         */
                        @java.lang.Override
                        public boolean hasStickySuppress() {
                            return instance.hasStickySuppress();
                        }

                        /**
                         * @return The stickySuppress.
                         */
                        @java.lang.Override
                        public int getStickySuppress() {
                            return instance.getStickySuppress();
                        }

                        /**
                         * @param value The stickySuppress to set.
                         * @return This builder for chaining.
                         */
                        public Builder setStickySuppress(int value) {
                            copyOnWrite();
                            instance.setStickySuppress(value);
                            return this;
                        }

                        /**
                         * @return This builder for chaining.
                         */
                        public Builder clearStickySuppress() {
                            copyOnWrite();
                            instance.clearStickySuppress();
                            return this;
                        }
}

                    @java.lang.Override
                    @SuppressWarnings({"unchecked", "fallthrough"})
                    protected final java.lang.Object dynamicMethod(
                            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                            java.lang.Object arg0, java.lang.Object arg1) {
                        switch (method) {
                            case NEW_MUTABLE_INSTANCE: {
                                return new com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold();
                            }
                            case NEW_BUILDER: {
                                return new Builder();
                            }
                            case BUILD_MESSAGE_INFO: {
                                java.lang.Object[] objects = new java.lang.Object[] {
                                        "bitField0_",
                                        "log_",
                                        "suppress_",
                                        "stickySuppress_",
                                };
                                java.lang.String info =
                                        "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100b" +
                                                "\u0000\u0002\u100b\u0001\u0003\u100b\u0002";
                                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                            }
                            case GET_DEFAULT_INSTANCE: {
                                return DEFAULT_INSTANCE;
                            }
                            case GET_PARSER: {
                                com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold> parser = PARSER;
                                if (parser == null) {
                                    synchronized (com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold.class) {
                                        parser = PARSER;
                                        if (parser == null) {
                                            PARSER = parser = new DefaultInstanceBasedParser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold>(
                                                    DEFAULT_INSTANCE);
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



                    private static final com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold DEFAULT_INSTANCE;

                    static {
                        com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold defaultInstance =
                                new com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold();
                        DEFAULT_INSTANCE = defaultInstance;
                        // Register the default instance with the GeneratedMessageLite class.
                        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                                com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold.class, defaultInstance);
                    }


                    public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold getDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }


                    private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold> PARSER;


                    public static com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold> parser() {
                        return DEFAULT_INSTANCE.getParserForType();
                    }
}


                private int bitField0_;

                public static final int ABS_THRESHOLD_FIELD_NUMBER = 1;

                private com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold absThreshold_;

                /**
                 * @return Whether the absThreshold field is set.
                 */
                @java.lang.Override
                public boolean hasAbsThreshold() {
                    return ((bitField0_ & 0x00000001) != 0);
                }

                /**
                 * @return The absThreshold.
                 */
                @java.lang.Override
                public com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold getAbsThreshold() {
                    return absThreshold_ == null ? com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold.getDefaultInstance() : absThreshold_;
                }

                private void setAbsThreshold(com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold value) {
                    value.getClass();
                    absThreshold_ = value;
                    bitField0_ |= 0x00000001;
                }

                private void clearAbsThreshold() {  absThreshold_ = null;
                    bitField0_ = (bitField0_ & ~0x00000001);
                }

                @SuppressWarnings("unused")
                private void mergeAbsThreshold(com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold value) {
                    value.getClass();  if (absThreshold_ != null &&
                            absThreshold_ != com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold.getDefaultInstance()) {
                        absThreshold_ =
                                com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold.newBuilder(absThreshold_).mergeFrom(value)
                                        .buildPartial();
                    } else {
                        absThreshold_ = value;
                    }
                    bitField0_ |= 0x00000001;
                }


                public static final int STICKY_SUPPRESS_CLEAR_FIELD_NUMBER = 2;

                private boolean stickySuppressClear_;

                /**
                 * @return Whether the stickySuppressClear field is set.
                 */
                @java.lang.Override
                public boolean hasStickySuppressClear() {
                    return ((bitField0_ & 0x00000002) != 0);
                }

                /**
                 * @return The stickySuppressClear.
                 */
                @java.lang.Override
                public boolean getStickySuppressClear() {
                    return stickySuppressClear_;
                }

                private void setStickySuppressClear(boolean value) {
                    bitField0_ |= 0x00000002;
                    stickySuppressClear_ = value;
                }

                private void clearStickySuppressClear() {
                    bitField0_ = (bitField0_ & ~0x00000002);
                    stickySuppressClear_ = false;
                }


                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        java.nio.ByteBuffer data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        java.nio.ByteBuffer data,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        com.google.protobuf.ByteString data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        com.google.protobuf.ByteString data,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        byte[] data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        byte[] data,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        java.io.InputStream input)
                        throws java.io.IOException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        java.io.InputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws java.io.IOException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseDelimitedFrom(java.io.InputStream input)
                        throws java.io.IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseDelimitedFrom(
                        java.io.InputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws java.io.IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        com.google.protobuf.CodedInputStream input)
                        throws java.io.IOException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input);
                }

                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC parseFrom(
                        com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws java.io.IOException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }


                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static Builder newBuilder(com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC prototype) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                }



                public static final class Builder extends
                        com.google.protobuf.GeneratedMessageLite.Builder<
                                com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC, Builder> implements
                        com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPCOrBuilder {

                    // Construct using com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.newBuilder()
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }



                    /**
                     * @return Whether the absThreshold field is set.
                     */
                    @java.lang.Override
                    public boolean hasAbsThreshold() {
                        return instance.hasAbsThreshold();
                    }

                    /**
                     * @return The absThreshold.
                     */
                    @java.lang.Override
                    public com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold getAbsThreshold() {
                        return instance.getAbsThreshold();
                    }

                    public Builder setAbsThreshold(com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold value) {
                        copyOnWrite();
                        instance.setAbsThreshold(value);
                        return this;
                    }

                    public Builder setAbsThreshold(
                            com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold.Builder builderForValue) {
                        copyOnWrite();
                        instance.setAbsThreshold(builderForValue.build());
                        return this;
                    }

                    public Builder mergeAbsThreshold(com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.AbsThreshold value) {
                        copyOnWrite();
                        instance.mergeAbsThreshold(value);
                        return this;
                    }

                    public Builder clearAbsThreshold() {
                        copyOnWrite();
                        instance.clearAbsThreshold();
                        return this;
                    }


                    /**
                     * @return Whether the stickySuppressClear field is set.
                     */
                    @java.lang.Override
                    public boolean hasStickySuppressClear() {
                        return instance.hasStickySuppressClear();
                    }

                    /**
                     * @return The stickySuppressClear.
                     */
                    @java.lang.Override
                    public boolean getStickySuppressClear() {
                        return instance.getStickySuppressClear();
                    }

                    /**
                     * @param value The stickySuppressClear to set.
                     * @return This builder for chaining.
                     */
                    public Builder setStickySuppressClear(boolean value) {
                        copyOnWrite();
                        instance.setStickySuppressClear(value);
                        return this;
                    }

                    /**
                     * @return This builder for chaining.
                     */
                    public Builder clearStickySuppressClear() {
                        copyOnWrite();
                        instance.clearStickySuppressClear();
                        return this;
                    }
}

                @java.lang.Override
                @SuppressWarnings({"unchecked", "fallthrough"})
                protected final java.lang.Object dynamicMethod(
                        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                        java.lang.Object arg0, java.lang.Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE: {
                            return new com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC();
                        }
                        case NEW_BUILDER: {
                            return new Builder();
                        }
                        case BUILD_MESSAGE_INFO: {
                            java.lang.Object[] objects = new java.lang.Object[] {
                                    "bitField0_",
                                    "absThreshold_",
                                    "stickySuppressClear_",
                            };
                            java.lang.String info =
                                    "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009" +
                                            "\u0000\u0002\u1007\u0001";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                        case GET_DEFAULT_INSTANCE: {
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC> parser = PARSER;
                            if (parser == null) {
                                synchronized (com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        PARSER = parser = new DefaultInstanceBasedParser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC>(
                                                DEFAULT_INSTANCE);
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



                private static final com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC DEFAULT_INSTANCE;

                static {
                    com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC defaultInstance =
                            new com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC();
                    DEFAULT_INSTANCE = defaultInstance;
                    // Register the default instance with the GeneratedMessageLite class.
                    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                            com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC.class, defaultInstance);
                }


                public static com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }


                private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC> PARSER;


                public static com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }
}
}



        public interface ResultOrBuilder extends MessageLiteOrBuilder {

            @java.lang.Override
            MessageLite getDefaultInstanceForType();


            File.Result.Detection getDetection();


            <Type> Type getExtension(
                    ExtensionLite<File.Result, Type> extension);


            <Type> Type getExtension(
                    ExtensionLite<File.Result, List<Type>> extension,
                    int index);


            <Type> int getExtensionCount(
                    ExtensionLite<File.Result, List<Type>> extension);


            File.Result.Submit getObsoleteAction();


            File.Result.Detection.DetectionStatus getObsoleteDetection();


            String getObsoleteIdentityName();


            ByteString getObsoleteIdentityNameBytes();

      com.dalvavio.sxl4.api.ReputationProtos.Reputation getReputation();


            File.Result.StatusCode getStatusCode();


            File.Result.Submit getSubmit();


            int getTtl();


            boolean hasDetection();


            <Type> boolean hasExtension(
                    ExtensionLite<File.Result, Type> extension);


            boolean hasObsoleteAction();


            boolean hasObsoleteDetection();


            boolean hasObsoleteIdentityName();


            boolean hasReputation();


            boolean hasStatusCode();


            boolean hasSubmit();


            boolean hasTtl();


            @java.lang.Override
            boolean isInitialized();
}



        public static final class Feedback extends GeneratedMessageLite<Feedback, Feedback.Builder>
                implements FeedbackOrBuilder {

            public static final int FALLBACK_KEY_FIELD_NUMBER = 5;

            public static final int GATHERED_DATA_FIELD_NUMBER = 2;

            public static final int KEY_FIELD_NUMBER = 1;

            public static final int LINK_ID_FIELD_NUMBER = 4;

            private static volatile Parser<Feedback> PARSER;

            public static final int RESULT_FIELD_NUMBER = 3;

            private static final Feedback DEFAULT_INSTANCE = new Feedback();

            // Presence bits: key 0x1, gatheredData 0x2, result 0x4, linkId 0x8, fallbackKey 0x10
            private int bitField0_;

            private Key fallbackKey_;

            private GatheredData gatheredData_;

            private Key key_;

            private int linkId_;

            private Result result_;

            // 2 = not yet computed, 1 = initialized, 0 = not initialized
            private byte memoizedIsInitialized = 2;


            static {
                GeneratedMessageLite.registerDefaultInstance(Feedback.class, DEFAULT_INSTANCE);
            }


            private Feedback() {
            }


            private void clearFallbackKey() {
                fallbackKey_ = null;
                bitField0_ &= ~0x10;
            }


            private void clearGatheredData() {
                gatheredData_ = null;
                bitField0_ &= ~2;
            }


            private void clearKey() {
                key_ = null;
                bitField0_ &= ~1;
            }


            private void clearLinkId() {
                bitField0_ &= ~8;
                linkId_ = 0;
            }


            private void clearResult() {
                result_ = null;
                bitField0_ &= ~4;
            }


            public static Feedback getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }


            private void mergeFallbackKey(Key value) {
                value.getClass();
                Key current = this.fallbackKey_;
                if (current != null && current != Key.getDefaultInstance()) {
                    this.fallbackKey_ = Key.newBuilder(this.fallbackKey_).mergeFrom(value).buildPartial();
                } else {
                    this.fallbackKey_ = value;
                }
                bitField0_ |= 0x10;
            }


            private void mergeGatheredData(GatheredData value) {
                value.getClass();
                GatheredData current = this.gatheredData_;
                if (current != null && current != GatheredData.getDefaultInstance()) {
                    this.gatheredData_ = GatheredData.newBuilder(this.gatheredData_).mergeFrom(value)
                            .buildPartial();
                } else {
                    this.gatheredData_ = value;
                }
                bitField0_ |= 2;
            }


            private void mergeKey(Key value) {
                value.getClass();
                Key current = this.key_;
                if (current != null && current != Key.getDefaultInstance()) {
                    this.key_ = Key.newBuilder(this.key_).mergeFrom(value).buildPartial();
                } else {
                    this.key_ = value;
                }
                bitField0_ |= 1;
            }


            private void mergeResult(Result value) {
                value.getClass();
                Result current = this.result_;
                if (current != null && current != Result.getDefaultInstance()) {
                    this.result_ = Result.newBuilder(this.result_).mergeFrom(value).buildPartial();
                } else {
                    this.result_ = value;
                }
                bitField0_ |= 4;
            }


            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }


            public static Feedback parseDelimitedFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }


            public static Feedback parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }


            public static Parser<Feedback> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }


            private void setFallbackKey(Key value) {
                value.getClass();
                this.fallbackKey_ = value;
                bitField0_ |= 0x10;
            }


            private void setGatheredData(GatheredData value) {
                value.getClass();
                this.gatheredData_ = value;
                bitField0_ |= 2;
            }


            private void setKey(Key value) {
                value.getClass();
                this.key_ = value;
                bitField0_ |= 1;
            }


            private void setLinkId(int value) {
                bitField0_ |= 8;
                this.linkId_ = value;
            }


            private void setResult(Result value) {
                value.getClass();
                this.result_ = value;
                bitField0_ |= 4;
            }


            @java.lang.Override
            protected final Object dynamicMethod(
                    GeneratedMessageLite.MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Feedback();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                                "bitField0_",
                                "key_",
                                "gatheredData_",
                                "result_",
                                "linkId_",
                                "fallbackKey_"
                        };
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                                "\u0001\u0005\0\u0001\u0001\u0005\u0005\0\0\u0004\u0001\u1509\0\u0002\u1409\u0001\u0003\u1409\u0002\u0004\u100b\u0003\u0005\u1409\u0004",
                                objects);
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
                    default:
                        throw new UnsupportedOperationException();
                }
            }


            @java.lang.Override
            public Key getFallbackKey() {
                return fallbackKey_ == null ? Key.getDefaultInstance() : fallbackKey_;
            }


            @java.lang.Override
            public GatheredData getGatheredData() {
                return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
            }


            @java.lang.Override
            public Key getKey() {
                return key_ == null ? Key.getDefaultInstance() : key_;
            }


            @java.lang.Override
            public int getLinkId() {
                return linkId_;
            }


            @java.lang.Override
            public Result getResult() {
                return result_ == null ? Result.getDefaultInstance() : result_;
            }


            @java.lang.Override
            public boolean hasFallbackKey() {
                return (bitField0_ & 0x10) != 0;
            }


            @java.lang.Override
            public boolean hasGatheredData() {
                return (bitField0_ & 2) != 0;
            }


            @java.lang.Override
            public boolean hasKey() {
                return (bitField0_ & 1) != 0;
            }


            @java.lang.Override
            public boolean hasLinkId() {
                return (bitField0_ & 8) != 0;
            }


            @java.lang.Override
            public boolean hasResult() {
                return (bitField0_ & 4) != 0;
            }


            public static Builder newBuilder(Feedback prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }


            public static Feedback parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }


            public static Feedback parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }


            public static Feedback parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }


            public static Feedback parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }


            public static Feedback parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }


            public static Feedback parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }


            public static Feedback parseFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
            }


            public static Feedback parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }


            public static Feedback parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }


            public static Feedback parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }



            public static final class Builder extends GeneratedMessageLite.Builder<Feedback, Builder>
                    implements FeedbackOrBuilder {

                public Builder clearFallbackKey() {
                    copyOnWrite();
                    instance.clearFallbackKey();
                    return this;
                }


                public Builder clearGatheredData() {
                    copyOnWrite();
                    instance.clearGatheredData();
                    return this;
                }


                public Builder clearKey() {
                    copyOnWrite();
                    instance.clearKey();
                    return this;
                }


                public Builder clearLinkId() {
                    copyOnWrite();
                    instance.clearLinkId();
                    return this;
                }


                public Builder clearResult() {
                    copyOnWrite();
                    instance.clearResult();
                    return this;
                }


                @java.lang.Override
                public Key getFallbackKey() {
                    return instance.getFallbackKey();
                }


                @java.lang.Override
                public GatheredData getGatheredData() {
                    return instance.getGatheredData();
                }


                @java.lang.Override
                public Key getKey() {
                    return instance.getKey();
                }


                @java.lang.Override
                public int getLinkId() {
                    return instance.getLinkId();
                }


                @java.lang.Override
                public Result getResult() {
                    return instance.getResult();
                }


                @java.lang.Override
                public boolean hasFallbackKey() {
                    return instance.hasFallbackKey();
                }


                @java.lang.Override
                public boolean hasGatheredData() {
                    return instance.hasGatheredData();
                }


                @java.lang.Override
                public boolean hasKey() {
                    return instance.hasKey();
                }


                @java.lang.Override
                public boolean hasLinkId() {
                    return instance.hasLinkId();
                }


                @java.lang.Override
                public boolean hasResult() {
                    return instance.hasResult();
                }


                public Builder mergeFallbackKey(Key key) {
                    copyOnWrite();
                    instance.mergeFallbackKey(key);
                    return this;
                }


                public Builder mergeGatheredData(GatheredData data) {
                    copyOnWrite();
                    instance.mergeGatheredData(data);
                    return this;
                }


                public Builder mergeKey(Key key) {
                    copyOnWrite();
                    instance.mergeKey(key);
                    return this;
                }


                public Builder mergeResult(Result result) {
                    copyOnWrite();
                    instance.mergeResult(result);
                    return this;
                }


                public Builder setFallbackKey(Key key) {
                    copyOnWrite();
                    instance.setFallbackKey(key);
                    return this;
                }


                public Builder setGatheredData(GatheredData data) {
                    copyOnWrite();
                    instance.setGatheredData(data);
                    return this;
                }


                public Builder setKey(Key key) {
                    copyOnWrite();
                    instance.setKey(key);
                    return this;
                }


                public Builder setLinkId(int value) {
                    copyOnWrite();
                    instance.setLinkId(value);
                    return this;
                }


                public Builder setResult(Result result) {
                    copyOnWrite();
                    instance.setResult(result);
                    return this;
                }


                private Builder() {
                    super(Feedback.DEFAULT_INSTANCE);
                }


                public Builder setFallbackKey(Key.Builder builder) {
                    copyOnWrite();
                    instance.setFallbackKey(builder.build());
                    return this;
                }


                public Builder setGatheredData(GatheredData.Builder builder) {
                    copyOnWrite();
                    instance.setGatheredData(builder.build());
                    return this;
                }


                public Builder setKey(Key.Builder builder) {
                    copyOnWrite();
                    instance.setKey(builder.build());
                    return this;
                }


                public Builder setResult(Result.Builder builder) {
                    copyOnWrite();
                    instance.setResult(builder.build());
                    return this;
                }
}
}



        public interface FeedbackOrBuilder extends MessageLiteOrBuilder {

            @java.lang.Override
            MessageLite getDefaultInstanceForType();


            Key getFallbackKey();


            GatheredData getGatheredData();


            Key getKey();


            int getLinkId();


            Result getResult();


            boolean hasFallbackKey();


            boolean hasGatheredData();


            boolean hasKey();


            boolean hasLinkId();


            boolean hasResult();


            @java.lang.Override
            boolean isInitialized();
}



    public  static final class Result extends
        GeneratedMessageLite.ExtendableMessage<
            Result, Result.Builder> implements
        ResultOrBuilder {

            public static final int DETECTION_FIELD_NUMBER = 7;

            public static final int OBSOLETE_ACTION_FIELD_NUMBER = 3;

            public static final int OBSOLETE_DETECTION_FIELD_NUMBER = 1;

            public static final int OBSOLETE_IDENTITY_NAME_FIELD_NUMBER = 2;

            private static volatile Parser<Result> PARSER;

            public static final int REPUTATION_FIELD_NUMBER = 4;

            public static final int STATUS_CODE_FIELD_NUMBER = 6;

            public static final int SUBMIT_FIELD_NUMBER = 8;

            public static final int TTL_FIELD_NUMBER = 5;

            private static final Result DEFAULT_INSTANCE = new Result();

            // Presence bits: detection 0x1, submit 0x2, reputation 0x4, ttl 0x8, statusCode 0x10,
            // obsoleteDetection 0x20, obsoleteIdentityName 0x40, obsoleteAction 0x80
            private int bitField0_;

            private Detection detection_;

            private ReputationProtos.Reputation reputation_;

            private byte memoizedIsInitialized = 2;

            private int submit_ = 1;

            private int ttl_ = 300;

            private int statusCode_ = 1;

            private int obsoleteDetection_ = 1;

            private String obsoleteIdentityName_ = "";

            private int obsoleteAction_ = 1;


            static {
                GeneratedMessageLite.registerDefaultInstance(Result.class, DEFAULT_INSTANCE);
            }


            private Result() {
            }


            private void clearDetection() {
                detection_ = null;
                bitField0_ &= ~1;
            }


            private void clearObsoleteAction() {
                bitField0_ &= ~0x80;
                obsoleteAction_ = 1;
            }


            private void clearObsoleteDetection() {
                bitField0_ &= ~0x20;
                obsoleteDetection_ = 1;
            }


            private void clearObsoleteIdentityName() {
                bitField0_ &= ~0x40;
                obsoleteIdentityName_ = getDefaultInstance().getObsoleteIdentityName();
            }


            private void clearReputation() {
                reputation_ = null;
                bitField0_ &= ~4;
            }


            private void clearStatusCode() {
                bitField0_ &= ~0x10;
                statusCode_ = 1;
            }


            private void clearSubmit() {
                bitField0_ &= ~2;
                submit_ = 1;
            }


            private void clearTtl() {
                bitField0_ &= ~8;
                ttl_ = 300;
            }


            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }


            private void mergeDetection(Detection value) {
                value.getClass();
                Detection current = this.detection_;
                if (current != null && current != Detection.getDefaultInstance()) {
                    this.detection_ = Detection.newBuilder(this.detection_).mergeFrom(value).buildPartial();
                } else {
                    this.detection_ = value;
                }
                bitField0_ |= 1;
            }


            private void mergeReputation(ReputationProtos.Reputation value) {
                value.getClass();
                ReputationProtos.Reputation current = this.reputation_;
                if (current != null && current != ReputationProtos.Reputation.getDefaultInstance()) {
                    this.reputation_ = ReputationProtos.Reputation.newBuilder(this.reputation_).mergeFrom(value)
                            .buildPartial();
                } else {
                    this.reputation_ = value;
                }
                bitField0_ |= 4;
            }


            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }


            public static Result parseDelimitedFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }


            public static Result parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }


            public static Parser<Result> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }


            private void setDetection(Detection value) {
                value.getClass();
                this.detection_ = value;
                bitField0_ |= 1;
            }


            private void setObsoleteAction(Submit submit) {
                obsoleteAction_ = submit.getNumber();
                bitField0_ |= 0x80;
            }


            private void setObsoleteDetection(Detection.DetectionStatus status) {
                obsoleteDetection_ = status.getNumber();
                bitField0_ |= 0x20;
            }


            private void setObsoleteIdentityName(String value) {
                value.getClass();
                bitField0_ |= 0x40;
                this.obsoleteIdentityName_ = value;
            }


            private void setObsoleteIdentityNameBytes(ByteString value) {
                obsoleteIdentityName_ = value.toStringUtf8();
                bitField0_ |= 0x40;
            }


            private void setReputation(ReputationProtos.Reputation value) {
                value.getClass();
                this.reputation_ = value;
                bitField0_ |= 4;
            }


            private void setStatusCode(StatusCode code) {
                statusCode_ = code.getNumber();
                bitField0_ |= 0x10;
            }


            private void setSubmit(Submit submit) {
                submit_ = submit.getNumber();
                bitField0_ |= 2;
            }


            private void setTtl(int value) {
                bitField0_ |= 8;
                this.ttl_ = value;
            }



            public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<Result, Builder>
                    implements ResultOrBuilder {

                public Builder clearDetection() {
                    copyOnWrite();
                    ((Result) this.instance).clearDetection();
                    return this;
                }


                public Builder clearObsoleteAction() {
                    copyOnWrite();
                    ((Result) this.instance).clearObsoleteAction();
                    return this;
                }


                public Builder clearObsoleteDetection() {
                    copyOnWrite();
                    ((Result) this.instance).clearObsoleteDetection();
                    return this;
                }


                public Builder clearObsoleteIdentityName() {
                    copyOnWrite();
                    ((Result) this.instance).clearObsoleteIdentityName();
                    return this;
                }


                public Builder clearReputation() {
                    copyOnWrite();
                    ((Result) this.instance).clearReputation();
                    return this;
                }


                public Builder clearStatusCode() {
                    copyOnWrite();
                    ((Result) this.instance).clearStatusCode();
                    return this;
                }


                public Builder clearSubmit() {
                    copyOnWrite();
                    ((Result) this.instance).clearSubmit();
                    return this;
                }


                public Builder clearTtl() {
                    copyOnWrite();
                    ((Result) this.instance).clearTtl();
                    return this;
                }


                @Override
                public Detection getDetection() {
                    return ((Result) this.instance).getDetection();
                }


                @Override
                public Submit getObsoleteAction() {
                    return ((Result) this.instance).getObsoleteAction();
                }


                @Override
                public Detection.DetectionStatus getObsoleteDetection() {
                    return ((Result) this.instance).getObsoleteDetection();
                }


                @Override
                public String getObsoleteIdentityName() {
                    return ((Result) this.instance).getObsoleteIdentityName();
                }


                @Override
                public ByteString getObsoleteIdentityNameBytes() {
                    return ((Result) this.instance).getObsoleteIdentityNameBytes();
                }


                @Override
                public ReputationProtos.Reputation getReputation() {
                    return ((Result) this.instance).getReputation();
                }


                @Override
                public StatusCode getStatusCode() {
                    return ((Result) this.instance).getStatusCode();
                }


                @Override
                public Submit getSubmit() {
                    return ((Result) this.instance).getSubmit();
                }


                @Override
                public int getTtl() {
                    return ((Result) this.instance).getTtl();
                }


                @Override
                public boolean hasDetection() {
                    return ((Result) this.instance).hasDetection();
                }


                @Override
                public boolean hasObsoleteAction() {
                    return ((Result) this.instance).hasObsoleteAction();
                }


                @Override
                public boolean hasObsoleteDetection() {
                    return ((Result) this.instance).hasObsoleteDetection();
                }


                @Override
                public boolean hasObsoleteIdentityName() {
                    return ((Result) this.instance).hasObsoleteIdentityName();
                }


                @Override
                public boolean hasReputation() {
                    return ((Result) this.instance).hasReputation();
                }


                @Override
                public boolean hasStatusCode() {
                    return ((Result) this.instance).hasStatusCode();
                }


                @Override
                public boolean hasSubmit() {
                    return ((Result) this.instance).hasSubmit();
                }


                @Override
                public boolean hasTtl() {
                    return ((Result) this.instance).hasTtl();
                }


                public Builder mergeDetection(Detection detection) {
                    copyOnWrite();
                    ((Result) this.instance).mergeDetection(detection);
                    return this;
                }


                public Builder mergeReputation(ReputationProtos.Reputation reputation) {
                    copyOnWrite();
                    ((Result) this.instance).mergeReputation(reputation);
                    return this;
                }


                public Builder setDetection(Detection.Builder builder) {
                    copyOnWrite();
                    ((Result) this.instance).setDetection(builder.build());
                    return this;
                }


                public Builder setDetection(Detection detection) {
                    copyOnWrite();
                    ((Result) this.instance).setDetection(detection);
                    return this;
                }


                public Builder setObsoleteAction(Submit submit) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteAction(submit);
                    return this;
                }


                public Builder setObsoleteDetection(Detection.DetectionStatus detectionStatus) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteDetection(detectionStatus);
                    return this;
                }


                public Builder setObsoleteIdentityName(String str) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteIdentityName(str);
                    return this;
                }


                public Builder setObsoleteIdentityNameBytes(ByteString byteString) {
                    copyOnWrite();
                    ((Result) this.instance).setObsoleteIdentityNameBytes(byteString);
                    return this;
                }


                public Builder setReputation(ReputationProtos.Reputation.Builder builder) {
                    copyOnWrite();
                    ((Result) this.instance).setReputation(builder.build());
                    return this;
                }


                public Builder setReputation(ReputationProtos.Reputation reputation) {
                    copyOnWrite();
                    ((Result) this.instance).setReputation(reputation);
                    return this;
                }


                public Builder setStatusCode(StatusCode statusCode) {
                    copyOnWrite();
                    ((Result) this.instance).setStatusCode(statusCode);
                    return this;
                }


                public Builder setSubmit(Submit submit) {
                    copyOnWrite();
                    ((Result) this.instance).setSubmit(submit);
                    return this;
                }


                public Builder setTtl(int i) {
                    copyOnWrite();
                    ((Result) this.instance).setTtl(i);
                    return this;
                }


                private Builder() {
                    super(Result.DEFAULT_INSTANCE);
                }
}


            @Override
            protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Result();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objArr = new Object[]{"bitField0_", "obsoleteDetection_", Detection.DetectionStatus.internalGetVerifier(), "obsoleteIdentityName_", "obsoleteAction_", Submit.internalGetVerifier(), "reputation_", "ttl_", "statusCode_", StatusCode.internalGetVerifier(), "detection_", "submit_", Submit.internalGetVerifier()};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\b\0\u0001\u0001\b\b\0\0\u0002\u0001\u100c\u0005\u0002\u1008\u0006\u0003\u100c\u0007\u0004\u1409\u0002\u0005\u100b\u0003\u0006\u100c\u0004\u0007\u1409\0\b\u100c\u0001", objArr);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Result> parser = PARSER;
                        if (parser == null) {
                            synchronized (Result.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return Byte.valueOf(this.memoizedIsInitialized);
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (obj == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }


            @Override
            public Detection getDetection() {
                Detection detection = this.detection_;
                return detection == null ? Detection.getDefaultInstance() : detection;
            }


            @Override
            public Submit getObsoleteAction() {
                Submit submit = Submit.forNumber(this.obsoleteAction_);
                return submit == null ? Submit.SUBMIT_FILE_OR_DATA : submit;
            }


            @Override
            public Detection.DetectionStatus getObsoleteDetection() {
                Detection.DetectionStatus detectionStatus = Detection.DetectionStatus.forNumber(this.obsoleteDetection_);
                return detectionStatus == null ? Detection.DetectionStatus.UNKNOWN : detectionStatus;
            }


            @Override
            public String getObsoleteIdentityName() {
                return this.obsoleteIdentityName_;
            }


            @Override
            public ByteString getObsoleteIdentityNameBytes() {
                return ByteString.copyFromUtf8(this.obsoleteIdentityName_);
            }


            @Override
            public ReputationProtos.Reputation getReputation() {
                ReputationProtos.Reputation reputation = this.reputation_;
                return reputation == null ? ReputationProtos.Reputation.getDefaultInstance() : reputation;
            }


            @Override
            public StatusCode getStatusCode() {
                StatusCode statusCode = StatusCode.forNumber(this.statusCode_);
                return statusCode == null ? StatusCode.SUCCESS : statusCode;
            }


            @Override
            public Submit getSubmit() {
                Submit submit = Submit.forNumber(this.submit_);
                return submit == null ? Submit.SUBMIT_FILE_OR_DATA : submit;
            }


            @Override
            public int getTtl() {
                return this.ttl_;
            }


            @Override
            public boolean hasDetection() {
                return (this.bitField0_ & 1) != 0;
            }


            @Override
            public boolean hasObsoleteAction() {
                return (this.bitField0_ & 0x80) != 0;
            }


            @Override
            public boolean hasObsoleteDetection() {
                return (this.bitField0_ & 0x20) != 0;
            }


            @Override
            public boolean hasObsoleteIdentityName() {
                return (this.bitField0_ & 0x40) != 0;
            }


            @Override
            public boolean hasReputation() {
                return (this.bitField0_ & 4) != 0;
            }


            @Override
            public boolean hasStatusCode() {
                return (this.bitField0_ & 0x10) != 0;
            }


            @Override
            public boolean hasSubmit() {
                return (this.bitField0_ & 2) != 0;
            }


            @Override
            public boolean hasTtl() {
                return (this.bitField0_ & 8) != 0;
            }


            public static Builder newBuilder(Result result) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(result);
            }


            public static Result parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }


            public static Result parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }


            public static Result parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }


            public static Result parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }


            public static Result parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            }


            public static Result parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
            }


            public static Result parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }


            public static Result parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }


            public static Result parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }


            public static Result parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
            }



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
          AUTO_SUPPRESS(2),;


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
}


          private final int value;


          private Suppression(int value) {
            this.value = value;
          }
}



        public enum DetectionStatus
            implements Internal.EnumLite {

          UNKNOWN(1),
          KNOWN(2),
          CLEAN(3),;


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
}


          private final int value;


          private DetectionStatus(int value) {
            this.value = value;
          }
}



        public enum Action
            implements Internal.EnumLite {

          EXPLOITABLE(1),
          BLOCK(2),;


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
}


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
        IGNORE_SUBMIT_REQUEST(2),;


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
}


        private final int value;


        private Submit(int value) {
          this.value = value;
        }
}



            public enum StatusCode implements Internal.EnumLite {

                SUCCESS(1),
                KEY_SYNTAX_ERROR(2),
                SERVER_TOO_BUSY(3),
                INTERNAL_ERROR(4),
                ADDRESS_MECHANISM_NOT_SUPPORTED(5);


                public static final int SUCCESS_VALUE = 1;

                public static final int KEY_SYNTAX_ERROR_VALUE = 2;

                public static final int SERVER_TOO_BUSY_VALUE = 3;

                public static final int INTERNAL_ERROR_VALUE = 4;

                public static final int ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE = 5;

                private static final Internal.EnumLiteMap<StatusCode> internalValueMap;


                static {
                    internalValueMap = new Internal.EnumLiteMap<StatusCode>() {
                        @Override
                        public StatusCode findValueByNumber(int number) {
                            return StatusCode.forNumber(number);
                        }
                    };
                }


                private final int value;


                StatusCode(int value) {
                    this.value = value;
                }


                @Override
                public final int getNumber() {
                    return this.value;
                }


                @Deprecated
                public static StatusCode valueOf(int value) {
                    return forNumber(value);
                }


                public static StatusCode forNumber(int value) {
                    switch (value) {
                        case SUCCESS_VALUE:
                            return SUCCESS;
                        case KEY_SYNTAX_ERROR_VALUE:
                            return KEY_SYNTAX_ERROR;
                        case SERVER_TOO_BUSY_VALUE:
                            return SERVER_TOO_BUSY;
                        case INTERNAL_ERROR_VALUE:
                            return INTERNAL_ERROR;
                        case ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE:
                            return ADDRESS_MECHANISM_NOT_SUPPORTED;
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



                private static final class StatusCodeVerifier
                        implements Internal.EnumVerifier {

                    static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();


                    @Override
                    public boolean isInRange(int number) {
                        return StatusCode.forNumber(number) != null;
                    }
}
}
}



        public interface QueryOrBuilder
                extends MessageLiteOrBuilder {

            @Override
            MessageLite getDefaultInstanceForType();


            boolean hasKey();


            Key getKey();


            boolean hasGatheredData();


            GatheredData getGatheredData();


            boolean hasLinkId();


            int getLinkId();


            boolean hasFallbackKey();


            Key getFallbackKey();


            <Type> boolean hasExtension(
                    ExtensionLite<File.Query, Type> extension);


            <Type> int getExtensionCount(
                    ExtensionLite<File.Query, List<Type>> extension);


            <Type> Type getExtension(
                    ExtensionLite<File.Query, Type> extension);


            <Type> Type getExtension(
                    ExtensionLite<File.Query, List<Type>> extension,
                    int index);


            @Override
            boolean isInitialized();
}



        public static final class Query
                extends GeneratedMessageLite.ExtendableMessage<Query, Query.Builder>
                implements QueryOrBuilder {

            public static final int KEY_FIELD_NUMBER = 1;

            public static final int GATHERED_DATA_FIELD_NUMBER = 2;

            public static final int LINK_ID_FIELD_NUMBER = 3;

            public static final int FALLBACK_KEY_FIELD_NUMBER = 4;

            private static final Query DEFAULT_INSTANCE;

            private static volatile Parser<Query> PARSER;


            static {
                Query query = new Query();
                DEFAULT_INSTANCE = query;
                GeneratedMessageLite.registerDefaultInstance(Query.class, query);
            }


            private byte memoizedIsInitialized;

            // Presence bits: 1 key, 2 gathered data, 4 link id, 8 fallback key.
            private int bitField0_;

            private Key key_;

            private GatheredData gatheredData_;

            private int linkId_;

            private Key fallbackKey_;


            private Query() {
                this.memoizedIsInitialized = 2;
            }


            private void clearFallbackKey() {
                this.fallbackKey_ = null;
                this.bitField0_ &= ~8;
            }


            private void clearGatheredData() {
                this.gatheredData_ = null;
                this.bitField0_ &= ~2;
            }


            private void clearKey() {
                this.key_ = null;
                this.bitField0_ &= ~1;
            }


            private void clearLinkId() {
                this.bitField0_ &= ~4;
                this.linkId_ = 0;
            }


            public static Query getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }


            private void mergeFallbackKey(Key value) {
                value.getClass();
                Key existingFallbackKey = this.fallbackKey_;
                if (existingFallbackKey != null && existingFallbackKey != Key.getDefaultInstance()) {
                    this.fallbackKey_ = Key.newBuilder(this.fallbackKey_).mergeFrom(value).buildPartial();
                } else {
                    this.fallbackKey_ = value;
                }
                this.bitField0_ |= 8;
            }


            private void mergeGatheredData(GatheredData value) {
                value.getClass();
                GatheredData existingGatheredData = this.gatheredData_;
                if (existingGatheredData != null && existingGatheredData != GatheredData.getDefaultInstance()) {
                    this.gatheredData_ = GatheredData.newBuilder(this.gatheredData_).mergeFrom(value)
                            .buildPartial();
                } else {
                    this.gatheredData_ = value;
                }
                this.bitField0_ |= 2;
            }


            private void mergeKey(Key value) {
                value.getClass();
                Key existingKey = this.key_;
                if (existingKey != null && existingKey != Key.getDefaultInstance()) {
                    this.key_ = Key.newBuilder(this.key_).mergeFrom(value).buildPartial();
                } else {
                    this.key_ = value;
                }
                this.bitField0_ |= 1;
            }


            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }


            public static Query parseDelimitedFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }


            public static Query parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }


            public static Parser<Query> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }


            private void setFallbackKey(Key value) {
                value.getClass();
                this.fallbackKey_ = value;
                this.bitField0_ |= 8;
            }


            private void setGatheredData(GatheredData value) {
                value.getClass();
                this.gatheredData_ = value;
                this.bitField0_ |= 2;
            }


            private void setKey(Key value) {
                value.getClass();
                this.key_ = value;
                this.bitField0_ |= 1;
            }


            private void setLinkId(int value) {
                this.bitField0_ |= 4;
                this.linkId_ = value;
            }


            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Query();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = {"bitField0_", "key_", "gatheredData_", "linkId_", "fallbackKey_"};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                                "\u0001\u0004\0\u0001\u0001\u0004\u0004\0\0\u0003\u0001\u1509\0\u0002\u1409\u0001\u0003\u100b\u0002\u0004\u1409\u0003",
                                objects);
                    }
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER: {
                        // Double-checked locking so the parser is created only once.
                        Parser<Query> parser = PARSER;
                        if (parser == null) {
                            synchronized (Query.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }


            @Override
            public Key getFallbackKey() {
                Key fallbackKey = this.fallbackKey_;
                return fallbackKey == null ? Key.getDefaultInstance() : fallbackKey;
            }


            @Override
            public GatheredData getGatheredData() {
                GatheredData gatheredData = this.gatheredData_;
                return gatheredData == null ? GatheredData.getDefaultInstance() : gatheredData;
            }


            @Override
            public Key getKey() {
                Key key = this.key_;
                return key == null ? Key.getDefaultInstance() : key;
            }


            @Override
            public int getLinkId() {
                return this.linkId_;
            }


            @Override
            public boolean hasFallbackKey() {
                return (this.bitField0_ & 8) != 0;
            }


            @Override
            public boolean hasGatheredData() {
                return (this.bitField0_ & 2) != 0;
            }


            @Override
            public boolean hasKey() {
                return (this.bitField0_ & 1) != 0;
            }


            @Override
            public boolean hasLinkId() {
                return (this.bitField0_ & 4) != 0;
            }


            public static Builder newBuilder(Query query) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(query);
            }


            public static Query parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }


            public static Query parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }


            public static Query parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }


            public static Query parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }


            public static Query parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }


            public static Query parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }


            public static Query parseFrom(InputStream stream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
            }


            public static Query parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }


            public static Query parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }


            public static Query parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }



            public static final class Builder
                    extends GeneratedMessageLite.ExtendableBuilder<Query, Query.Builder>
                    implements QueryOrBuilder {

                public Builder clearLinkId() {
                    copyOnWrite();
                    ((Query) instance).clearLinkId();
                    return this;
                }


                public Builder clearFallbackKey() {
                    copyOnWrite();
                    ((Query) instance).clearFallbackKey();
                    return this;
                }


                public Builder clearGatheredData() {
                    copyOnWrite();
                    ((Query) instance).clearGatheredData();
                    return this;
                }


                public Builder clearKey() {
                    copyOnWrite();
                    ((Query) instance).clearKey();
                    return this;
                }


                @Override
                public Key getFallbackKey() {
                    return ((Query) instance).getFallbackKey();
                }


                @Override
                public Key getKey() {
                    return ((Query) instance).getKey();
                }


                @Override
                public int getLinkId() {
                    return ((Query) instance).getLinkId();
                }


                @Override
                public boolean hasFallbackKey() {
                    return ((Query) instance).hasFallbackKey();
                }


                @Override
                public boolean hasKey() {
                    return ((Query) instance).hasKey();
                }


                @Override
                public boolean hasLinkId() {
                    return ((Query) instance).hasLinkId();
                }


                public Builder mergeFallbackKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).mergeFallbackKey(value);
                    return this;
                }


                public Builder mergeGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Query) instance).mergeGatheredData(value);
                    return this;
                }


                public Builder mergeKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).mergeKey(value);
                    return this;
                }


                public Builder setFallbackKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).setFallbackKey(value);
                    return this;
                }


                public Builder setKey(Key value) {
                    copyOnWrite();
                    ((Query) instance).setKey(value);
                    return this;
                }


                public Builder setLinkId(int value) {
                    copyOnWrite();
                    ((Query) instance).setLinkId(value);
                    return this;
                }


                private Builder() {
                    super(File.Query.DEFAULT_INSTANCE);
                }


                @Override
                public boolean hasGatheredData() {
                    return ((Query) instance).hasGatheredData();
                }


                @Override
                public GatheredData getGatheredData() {
                    return ((Query) instance).getGatheredData();
                }


                public Builder setGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Query) instance).setGatheredData(value);
                    return this;
                }


                public Builder setFallbackKey(Key.Builder builder) {
                    copyOnWrite();
                    ((Query) instance).setFallbackKey(builder.build());
                    return this;
                }


                public Builder setGatheredData(GatheredData.Builder builder) {
                    copyOnWrite();
                    ((Query) instance).setGatheredData(builder.build());
                    return this;
                }


                public Builder setKey(Key.Builder builder) {
                    copyOnWrite();
                    ((Query) instance).setKey(builder.build());
                    return this;
                }
}
}



		/**
		 * Message type with a private Builder; parsed copies are produced by the parseFrom
		 * overloads below.
		 */
		public static final class GatheredData extends
				GeneratedMessageLite<GatheredData, GatheredData.Builder> implements
						GatheredDataOrBuilder {

            public static final int IDENTITY_NAME_FIELD_NUMBER = 1;

            public static final int FILE_NAME_FIELD_NUMBER = 2;

            public static final int PATH_CODE_FIELD_NUMBER = 3;

            public static final int FILE_PATH_FIELD_NUMBER = 4;

            public static final int FILE_SIZE_FIELD_NUMBER = 5;

            public static final int FILE_TYPE_FIELD_NUMBER = 6;

            public static final int TIME_STAMP_FIELD_NUMBER = 7;

            public static final int DOWNLOAD_URL_FIELD_NUMBER = 8;

            public static final int ACTION_TAKEN_FIELD_NUMBER = 9;

            public static final int ALT_KEYS_FIELD_NUMBER = 10;

            public static final int DETECTION_NAMES_FIELD_NUMBER = 11;

            public static final int ML_FEATURES_FIELD_NUMBER = 12;

            public static final int PE_INFO_FIELD_NUMBER = 13;

            public static final int PE_HASH_FIELD_NUMBER = 14;

            public static final int AUTHENTICODE_SIGNATURE_FIELD_NUMBER = 15;

            public static final int PE_NOT_SIGNED_FIELD_NUMBER = 16;

            public static final int ADDITIONAL_TELEMETRY_FIELD_NUMBER = 17;

            public static final int CLIENT_SAMPLING_RATE_FIELD_NUMBER = 18;

            private static final GatheredData DEFAULT_INSTANCE;

            private static volatile Parser<GatheredData> PARSER;


            static {
                GatheredData gatheredData = new GatheredData();
                DEFAULT_INSTANCE = gatheredData;
                GeneratedMessageLite.registerDefaultInstance(GatheredData.class, gatheredData);
            }

      private byte memoizedIsInitialized = 2;

            private int bitField0_;

      private String identityName_ = "";


      private String fileName_ = "";

            private int pathCode_;


      private String filePath_ = "";

            private long fileSize_;

            private int fileType_;

            private int timeStamp_;


      private String downloadUrl_ = "";

            private int actionTaken_;


      private Internal.ProtobufList<Key> altKeys_ = GeneratedMessageLite.emptyProtobufList();


      private Internal.ProtobufList<String> detectionNames_ = GeneratedMessageLite.emptyProtobufList();

            private MLFeatures mlFeatures_;


      private Internal.ProtobufList<PEInfo> peInfo_ = GeneratedMessageLite.emptyProtobufList();


      private Internal.ProtobufList<PEHash> peHash_ = GeneratedMessageLite.emptyProtobufList();


      private Internal.ProtobufList<AuthenticodeSignature> authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();

            private boolean peNotSigned_;


      private String additionalTelemetry_ = "";

            private int clientSamplingRate_;


            private GatheredData() {
                this.memoizedIsInitialized = 2;
                this.identityName_ = "";
                this.fileName_ = "";
                this.filePath_ = "";
                this.altKeys_ = GeneratedMessageLite.emptyProtobufList();
                this.detectionNames_ = GeneratedMessageLite.emptyProtobufList();
                this.peInfo_ = GeneratedMessageLite.emptyProtobufList();
                this.peHash_ = GeneratedMessageLite.emptyProtobufList();
                this.authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
                this.downloadUrl_ = "";
                this.additionalTelemetry_ = "";
            }


            private void addAllAltKeys(Iterable<? extends Key> iterable) {
                ensureAltKeysIsMutable();
                AbstractMessageLite.addAll(iterable, this.altKeys_);
            }


            private void addAllAuthenticodeSignature(Iterable<? extends AuthenticodeSignature> iterable) {
                ensureAuthenticodeSignatureIsMutable();
                AbstractMessageLite.addAll(iterable, this.authenticodeSignature_);
            }


            private void addAllDetectionNames(Iterable<String> iterable) {
                ensureDetectionNamesIsMutable();
                AbstractMessageLite.addAll(iterable, this.detectionNames_);
            }


            private void addAllPeHash(Iterable<? extends PEHash> iterable) {
                ensurePeHashIsMutable();
                AbstractMessageLite.addAll(iterable, this.peHash_);
            }


            private void addAllPeInfo(Iterable<? extends PEInfo> iterable) {
                ensurePeInfoIsMutable();
                AbstractMessageLite.addAll(iterable, this.peInfo_);
            }


            private void addAltKeys(Key key) {
                key.getClass();
                ensureAltKeysIsMutable();
                this.altKeys_.add(key);
            }


            private void addAuthenticodeSignature(AuthenticodeSignature signature) {
                signature.getClass();
                ensureAuthenticodeSignatureIsMutable();
                this.authenticodeSignature_.add(signature);
            }


            private void addDetectionNames(String value) {
                value.getClass();
                ensureDetectionNamesIsMutable();
                this.detectionNames_.add(value);
            }


            private void addDetectionNamesBytes(ByteString value) {
                ensureDetectionNamesIsMutable();
                this.detectionNames_.add(value.toStringUtf8());
            }


            private void addPeHash(PEHash hash) {
                hash.getClass();
                ensurePeHashIsMutable();
                this.peHash_.add(hash);
            }


            private void addPeInfo(PEInfo info) {
                info.getClass();
                ensurePeInfoIsMutable();
                this.peInfo_.add(info);
            }


            private void clearActionTaken() {
                this.bitField0_ &= ~0x100;
                this.actionTaken_ = 0;
            }


            private void clearAdditionalTelemetry() {
                this.bitField0_ &= ~0x800;
                this.additionalTelemetry_ = getDefaultInstance().getAdditionalTelemetry();
            }


            private void clearAltKeys() {
                this.altKeys_ = GeneratedMessageLite.emptyProtobufList();
            }


            private void clearAuthenticodeSignature() {
                this.authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
            }


            private void clearClientSamplingRate() {
                this.bitField0_ &= ~0x1000;
                this.clientSamplingRate_ = 0;
            }


            private void clearDetectionNames() {
                this.detectionNames_ = GeneratedMessageLite.emptyProtobufList();
            }



      public interface AuthenticodeSignatureOrBuilder extends MessageLiteOrBuilder {

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

        boolean hasValid();

        boolean getValid();

        boolean hasHashType();

        PEHash.HashType getHashType();

        boolean hasCertificateSource();

        CertificateSource getCertificateSource();

        List<CertificateInfo> getCertificateInfoList();

        CertificateInfo getCertificateInfo(int index);

        int getCertificateInfoCount();

        boolean hasCatalogFile();

        String getCatalogFile();

        ByteString getCatalogFileBytes();
}



      public interface PEHashOrBuilder extends MessageLiteOrBuilder {

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

        boolean hasType();

        PEHash.HashType getType();


        boolean hasHash();

        ByteString getHash();
}



      public interface PEInfoOrBuilder extends MessageLiteOrBuilder {

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

        boolean hasKey();

        String getKey();

        ByteString getKeyBytes();

        boolean hasValue();

        String getValue();

        ByteString getValueBytes();
}

      @Override
      public boolean hasIdentityName() {
        return ((bitField0_ & 0x00000001) != 0);
      }

      @Override
      public String getIdentityName() {
        return identityName_;
      }

      @Override
      public ByteString
          getIdentityNameBytes() {
        return ByteString.copyFromUtf8(identityName_);
      }

      private void setIdentityName(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000001;
        identityName_ = value;
      }

      private void clearIdentityName() {
        bitField0_ = (bitField0_ & ~0x00000001);
        identityName_ = getDefaultInstance().getIdentityName();
      }

      private void setIdentityNameBytes(
          ByteString value) {
        identityName_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      @Override
      public boolean hasFileName() {
        return ((bitField0_ & 0x00000002) != 0);
      }

      @Override
      public String getFileName() {
        return fileName_;
      }

      @Override
      public ByteString
          getFileNameBytes() {
        return ByteString.copyFromUtf8(fileName_);
      }

      private void setFileName(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000002;
        fileName_ = value;
      }

      private void clearFileName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        fileName_ = getDefaultInstance().getFileName();
      }

      private void setFileNameBytes(
          ByteString value) {
        fileName_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      @Override
      public boolean hasPathCode() {
        return ((bitField0_ & 0x00000004) != 0);
      }

      @Override
      public int getPathCode() {
        return pathCode_;
      }

      private void setPathCode(int value) {
        bitField0_ |= 0x00000004;
        pathCode_ = value;
      }

      private void clearPathCode() {
        bitField0_ = (bitField0_ & ~0x00000004);
        pathCode_ = 0;
      }

      @Override
      public boolean hasFilePath() {
        return ((bitField0_ & 0x00000008) != 0);
      }

      @Override
      public String getFilePath() {
        return filePath_;
      }

      @Override
      public ByteString
          getFilePathBytes() {
        return ByteString.copyFromUtf8(filePath_);
      }

      private void setFilePath(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000008;
        filePath_ = value;
      }

      private void clearFilePath() {
        bitField0_ = (bitField0_ & ~0x00000008);
        filePath_ = getDefaultInstance().getFilePath();
      }

      private void setFilePathBytes(
          ByteString value) {
        filePath_ = value.toStringUtf8();
        bitField0_ |= 0x00000008;
      }

      @Override
      public boolean hasFileSize() {
        return ((bitField0_ & 0x00000010) != 0);
      }

      @Override
      public long getFileSize() {
        return fileSize_;
      }

      private void setFileSize(long value) {
        bitField0_ |= 0x00000010;
        fileSize_ = value;
      }

      private void clearFileSize() {
        bitField0_ = (bitField0_ & ~0x00000010);
        fileSize_ = 0L;
      }

      @Override
      public boolean hasFileType() {
        return ((bitField0_ & 0x00000020) != 0);
      }

      @Override
      public int getFileType() {
        return fileType_;
      }

      private void setFileType(int value) {
        bitField0_ |= 0x00000020;
        fileType_ = value;
      }

      private void clearFileType() {
        bitField0_ = (bitField0_ & ~0x00000020);
        fileType_ = 0;
      }

      @Override
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000040) != 0);
      }

      @Override
      public int getTimeStamp() {
        return timeStamp_;
      }

      private void setTimeStamp(int value) {
        bitField0_ |= 0x00000040;
        timeStamp_ = value;
      }

      private void clearTimeStamp() {
        bitField0_ = (bitField0_ & ~0x00000040);
        timeStamp_ = 0;
      }

      @Override
      public boolean hasDownloadUrl() {
        return ((bitField0_ & 0x00000080) != 0);
      }

      @Override
      public String getDownloadUrl() {
        return downloadUrl_;
      }

      @Override
      public ByteString
          getDownloadUrlBytes() {
        return ByteString.copyFromUtf8(downloadUrl_);
      }

      private void setDownloadUrl(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000080;
        downloadUrl_ = value;
      }

      private void clearDownloadUrl() {
        bitField0_ = (bitField0_ & ~0x00000080);
        downloadUrl_ = getDefaultInstance().getDownloadUrl();
      }

      private void setDownloadUrlBytes(
          ByteString value) {
        downloadUrl_ = value.toStringUtf8();
        bitField0_ |= 0x00000080;
      }

      @Override
      public boolean hasActionTaken() {
        return ((bitField0_ & 0x00000100) != 0);
      }

      @Override
      public ActionTaken getActionTaken() {
        ActionTaken result = ActionTaken.forNumber(actionTaken_);
        return result == null ? ActionTaken.NO : result;
      }

      private void setActionTaken(ActionTaken value) {
        actionTaken_ = value.getNumber();
        bitField0_ |= 0x00000100;
      }

      @Override
      public List<Key> getAltKeysList() {
        return altKeys_;
      }

      public List<? extends KeyOrBuilder>
          getAltKeysOrBuilderList() {
        return altKeys_;
      }

      @Override
      public int getAltKeysCount() {
        return altKeys_.size();
      }

      @Override
      public Key getAltKeys(int index) {
        return altKeys_.get(index);
      }

      public KeyOrBuilder getAltKeysOrBuilder(
          int index) {
        return altKeys_.get(index);
      }

      private void ensureAltKeysIsMutable() {
        Internal.ProtobufList<Key> tmp = altKeys_;
        if (!tmp.isModifiable()) {
          altKeys_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }

      private void setAltKeys(
          int index, Key value) {
        value.getClass();
        ensureAltKeysIsMutable();
        altKeys_.set(index, value);
      }

      private void addAltKeys(
          int index, Key value) {
        value.getClass();
        ensureAltKeysIsMutable();
        altKeys_.add(index, value);
      }

      private void removeAltKeys(
          int index) {
        ensureAltKeysIsMutable();
        altKeys_.remove(index);
      }

      @Override
      public List<String>
          getDetectionNamesList() {
        return detectionNames_;
      }

      @Override
      public int getDetectionNamesCount() {
        return detectionNames_.size();
      }

      @Override
      public String getDetectionNames(int index) {
        return detectionNames_.get(index);
      }

      @Override
      public ByteString
          getDetectionNamesBytes(int index) {
        return ByteString.copyFromUtf8(
            detectionNames_.get(index));
      }

      private void ensureDetectionNamesIsMutable() {
        Internal.ProtobufList<String> tmp = detectionNames_;
        if (!tmp.isModifiable()) {
          detectionNames_ =
            GeneratedMessageLite.mutableCopy(tmp);
         }
      }

      private void setDetectionNames(
          int index, String value) {
        value.getClass();
        ensureDetectionNamesIsMutable();
        detectionNames_.set(index, value);
      }

      @Override
      public boolean hasMlFeatures() {
        return ((bitField0_ & 0x00000200) != 0);
      }

      @Override
      public MLFeatures getMlFeatures() {
        return mlFeatures_ == null ? MLFeatures.getDefaultInstance() : mlFeatures_;
      }

      private void setMlFeatures(MLFeatures value) {
        value.getClass();
        mlFeatures_ = value;
        bitField0_ |= 0x00000200;
      }

      private void mergeMlFeatures(MLFeatures value) {
        value.getClass();
        if (mlFeatures_ != null &&
            mlFeatures_ != MLFeatures.getDefaultInstance()) {
          mlFeatures_ =
              MLFeatures.newBuilder(mlFeatures_).mergeFrom(value).buildPartial();
        } else {
          mlFeatures_ = value;
        }
        bitField0_ |= 0x00000200;
      }

      private void clearMlFeatures() {
        mlFeatures_ = null;
        bitField0_ = (bitField0_ & ~0x00000200);
      }

      @Override
      public List<PEInfo> getPeInfoList() {
        return peInfo_;
      }

      public List<? extends PEInfoOrBuilder>
          getPeInfoOrBuilderList() {
        return peInfo_;
      }

      @Override
      public int getPeInfoCount() {
        return peInfo_.size();
      }

      @Override
      public PEInfo getPeInfo(int index) {
        return peInfo_.get(index);
      }

      public PEInfoOrBuilder getPeInfoOrBuilder(
          int index) {
        return peInfo_.get(index);
      }

      private void ensurePeInfoIsMutable() {
        Internal.ProtobufList<PEInfo> tmp = peInfo_;
        if (!tmp.isModifiable()) {
          peInfo_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }

      private void setPeInfo(
          int index, PEInfo value) {
        value.getClass();
        ensurePeInfoIsMutable();
        peInfo_.set(index, value);
      }

      private void addPeInfo(
          int index, PEInfo value) {
        value.getClass();
        ensurePeInfoIsMutable();
        peInfo_.add(index, value);
      }

      private void clearPeInfo() {
        peInfo_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void removePeInfo(
          int index) {
        ensurePeInfoIsMutable();
        peInfo_.remove(index);
      }

      @Override
      public List<PEHash> getPeHashList() {
        return peHash_;
      }

      public List<? extends PEHashOrBuilder>
          getPeHashOrBuilderList() {
        return peHash_;
      }

      @Override
      public int getPeHashCount() {
        return peHash_.size();
      }

      @Override
      public PEHash getPeHash(int index) {
        return peHash_.get(index);
      }

      public PEHashOrBuilder getPeHashOrBuilder(
          int index) {
        return peHash_.get(index);
      }

      private void ensurePeHashIsMutable() {
        Internal.ProtobufList<PEHash> tmp = peHash_;
        if (!tmp.isModifiable()) {
          peHash_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }

      private void setPeHash(
          int index, PEHash value) {
        value.getClass();
        ensurePeHashIsMutable();
        peHash_.set(index, value);
      }

      private void addPeHash(
          int index, PEHash value) {
        value.getClass();
        ensurePeHashIsMutable();
        peHash_.add(index, value);
      }

      private void clearPeHash() {
        peHash_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void removePeHash(int index) {
        ensurePeHashIsMutable();
        peHash_.remove(index);
      }

      @Override
      public List<AuthenticodeSignature> getAuthenticodeSignatureList() {
        return authenticodeSignature_;
      }

      public List<? extends AuthenticodeSignatureOrBuilder>
          getAuthenticodeSignatureOrBuilderList() {
        return authenticodeSignature_;
      }

      @Override
      public int getAuthenticodeSignatureCount() {
        return authenticodeSignature_.size();
      }

      @Override
      public AuthenticodeSignature getAuthenticodeSignature(int index) {
        return authenticodeSignature_.get(index);
      }

      public AuthenticodeSignatureOrBuilder getAuthenticodeSignatureOrBuilder(
          int index) {
        return authenticodeSignature_.get(index);
      }

      private void ensureAuthenticodeSignatureIsMutable() {
        Internal.ProtobufList<AuthenticodeSignature> tmp = authenticodeSignature_;
        if (!tmp.isModifiable()) {
          authenticodeSignature_ = GeneratedMessageLite.mutableCopy(tmp);
        }
      }

      private void setAuthenticodeSignature(
          int index, AuthenticodeSignature value) {
        value.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.set(index, value);
      }

      private void addAuthenticodeSignature(
          int index, AuthenticodeSignature value) {
        value.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.add(index, value);
      }

      private void removeAuthenticodeSignature(
          int index) {
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.remove(index);
      }

      @Override
      public boolean hasPeNotSigned() {
        return ((bitField0_ & 0x00000400) != 0);
      }

      @Override
      public boolean getPeNotSigned() {
        return peNotSigned_;
      }

      private void setPeNotSigned(boolean value) {
        bitField0_ |= 0x00000400;
        peNotSigned_ = value;
      }

      private void clearPeNotSigned() {
        bitField0_ = (bitField0_ & ~0x00000400);
        peNotSigned_ = false;
      }

      @Override
      public boolean hasAdditionalTelemetry() {
        return ((bitField0_ & 0x00000800) != 0);
      }

      @Override
      public String getAdditionalTelemetry() {
        return additionalTelemetry_;
      }

      @Override
      public ByteString
          getAdditionalTelemetryBytes() {
        return ByteString.copyFromUtf8(additionalTelemetry_);
      }

      private void setAdditionalTelemetry(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000800;
        additionalTelemetry_ = value;
      }

      private void setAdditionalTelemetryBytes(
          ByteString value) {
        additionalTelemetry_ = value.toStringUtf8();
        bitField0_ |= 0x00000800;
      }

      @Override
      public boolean hasClientSamplingRate() {
        return ((bitField0_ & 0x00001000) != 0);
      }

      @Override
      public int getClientSamplingRate() {
        return clientSamplingRate_;
      }

      private void setClientSamplingRate(int value) {
        bitField0_ |= 0x00001000;
        clientSamplingRate_ = value;
      }


      public static GatheredData parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static GatheredData parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static GatheredData parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static GatheredData parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static GatheredData parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static GatheredData parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }


      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }

      public static Builder newBuilder(GatheredData prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }


      // Dispatch point the protobuf lite runtime uses for instantiation, schema and parsing.
      @Override
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE:
            return new GatheredData();
          case NEW_BUILDER:
            return new Builder();
          case BUILD_MESSAGE_INFO: {
            Object[] objects = {"bitField0_", "identityName_", "fileName_", "pathCode_", "filePath_",
                "fileSize_", "fileType_", "timeStamp_", "downloadUrl_", "actionTaken_",
                ActionTaken.internalGetVerifier(), "altKeys_", Key.class, "detectionNames_",
                "mlFeatures_", "peInfo_", PEInfo.class, "peHash_", PEHash.class,
                "authenticodeSignature_", AuthenticodeSignature.class, "peNotSigned_",
                "additionalTelemetry_", "clientSamplingRate_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                "\u0001\u0012\0\u0001\u0001\u0012\u0012\0\u0005\u0002\u0001\u1008\0\u0002\u1008\u0001\u0003\u100b\u0002\u0004\u1008\u0003\u0005\u1003\u0004\u0006\u100b\u0005\u0007\u100b\u0006\b\u1008\u0007\t\u100c\b\n\u041b\u000b\u001a\f\u1009\t\r\u001b\u000e\u041b\u000f\u001b\u0010\u1007\n\u0011\u1008\u000b\u0012\u100b\f",
                objects);
          }
          case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
          case GET_PARSER: {
            Parser<GatheredData> parser = PARSER;
            if (parser == null) {
              synchronized (GatheredData.class) {
                parser = PARSER;
                if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
          case GET_MEMOIZED_IS_INITIALIZED:
            return memoizedIsInitialized;
          case SET_MEMOIZED_IS_INITIALIZED:
            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
          default:
            throw new UnsupportedOperationException();
        }
      }


      public static GatheredData getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }


      public static Parser<GatheredData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }


			/**
			 * Parses a whole serialized GatheredData. Malformed input raises
			 * InvalidProtocolBufferException instead of returning a partial message.
			 */
			public static GatheredData parseFrom(byte[] data) throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}


			/**
			 * Same as the plain byte-array form, but the registry decides which extension fields
			 * are recognised rather than left unknown.
			 */
			public static GatheredData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
			}


			/**
			 * Reads the stream to its end as one message; it does not read a length prefix.
			 */
			public static GatheredData parseFrom(InputStream input) throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}


			public static GatheredData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}


			/**
			 * Reads from a coded stream the caller already owns, so the caller controls limits and
			 * position.
			 */
			public static GatheredData parseFrom(CodedInputStream input) throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}


			public static GatheredData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}



			public static final class Builder extends
					GeneratedMessageLite.Builder<GatheredData, Builder> implements
							GatheredDataOrBuilder {

				/**
				 * Starts from DEFAULT_INSTANCE; the first mutating call copies it, so the shared
				 * default stays empty.
				 */
				private Builder() {
					super(DEFAULT_INSTANCE);
				}



				/**
				 * Every mutator calls copyOnWrite before touching instance. A message returned by
				 * an earlier build() may share that instance, and copying first keeps the built
				 * message unchanged. Dropping the call in any mutator would let later edits leak
				 * into already built messages.
				 */
				public Builder addAllAltKeys(Iterable<? extends Key> values) {
					copyOnWrite();
					((GatheredData) instance).addAllAltKeys(values);
					return this;
				}


				public Builder addAltKeys(Key value) {
					copyOnWrite();
					((GatheredData) instance).addAltKeys(value);
					return this;
				}


				public Builder addAltKeys(int index, Key value) {
					copyOnWrite();
					((GatheredData) instance).addAltKeys(index, value);
					return this;
				}


				public Builder clearActionTaken() {
					copyOnWrite();
					((GatheredData) instance).clearActionTaken();
					return this;
				}


				public Builder clearAdditionalTelemetry() {
					copyOnWrite();
					((GatheredData) instance).clearAdditionalTelemetry();
					return this;
				}


				public Builder clearAltKeys() {
					copyOnWrite();
					((GatheredData) instance).clearAltKeys();
					return this;
				}


				public Builder clearClientSamplingRate() {
					copyOnWrite();
					((GatheredData) instance).clearClientSamplingRate();
					return this;
				}


				public Builder clearDetectionNames() {
					copyOnWrite();
					((GatheredData) instance).clearDetectionNames();
					return this;
				}


				public Builder clearDownloadUrl() {
					copyOnWrite();
					((GatheredData) instance).clearDownloadUrl();
					return this;
				}


				public Builder clearFileName() {
					copyOnWrite();
					((GatheredData) instance).clearFileName();
					return this;
				}


				public Builder clearFilePath() {
					copyOnWrite();
					((GatheredData) instance).clearFilePath();
					return this;
				}


				public Builder clearFileSize() {
					copyOnWrite();
					((GatheredData) instance).clearFileSize();
					return this;
				}


				public Builder clearFileType() {
					copyOnWrite();
					((GatheredData) instance).clearFileType();
					return this;
				}


				public Builder clearIdentityName() {
					copyOnWrite();
					((GatheredData) instance).clearIdentityName();
					return this;
				}


				public Builder clearMlFeatures() {
					copyOnWrite();
					((GatheredData) instance).clearMlFeatures();
					return this;
				}


				public Builder clearPathCode() {
					copyOnWrite();
					((GatheredData) instance).clearPathCode();
					return this;
				}


				public Builder clearPeNotSigned() {
					copyOnWrite();
					((GatheredData) instance).clearPeNotSigned();
					return this;
				}


				public Builder clearTimeStamp() {
					copyOnWrite();
					((GatheredData) instance).clearTimeStamp();
					return this;
				}


				/**
				 * Getters only read instance and skip copyOnWrite, since reading never needs a
				 * private copy.
				 */
				@Override
				public ActionTaken getActionTaken() {
					return instance.getActionTaken();
				}


				/**
				 * The has method tells an explicitly set field apart from one left at its default,
				 * which the plain getter alone cannot show.
				 */
				@Override
				public boolean hasActionTaken() {
					return instance.hasActionTaken();
				}


				public Builder removeAltKeys(int index) {
					copyOnWrite();
					((GatheredData) instance).removeAltKeys(index);
					return this;
				}


				@Override
				public String getAdditionalTelemetry() {
					return instance.getAdditionalTelemetry();
				}


				@Override
				public boolean hasAdditionalTelemetry() {
					return instance.hasAdditionalTelemetry();
				}


				public Builder setActionTaken(ActionTaken value) {
					copyOnWrite();
					((GatheredData) instance).setActionTaken(value);
					return this;
				}


				public Builder setAdditionalTelemetry(String value) {
					copyOnWrite();
					((GatheredData) instance).setAdditionalTelemetry(value);
					return this;
				}


				public Builder setAltKeys(int index, Key value) {
					copyOnWrite();
					((GatheredData) instance).setAltKeys(index, value);
					return this;
				}


				@Override
				public ByteString getAdditionalTelemetryBytes() {
					return instance.getAdditionalTelemetryBytes();
				}


				/**
				 * Bytes variant of setAdditionalTelemetry; takes the raw value as a ByteString
				 * instead of a Java String.
				 */
				public Builder setAdditionalTelemetryBytes(ByteString value) {
					copyOnWrite();
					((GatheredData) instance).setAdditionalTelemetryBytes(value);
					return this;
				}


				public Builder setClientSamplingRate(int value) {
					copyOnWrite();
					((GatheredData) instance).setClientSamplingRate(value);
					return this;
				}


				@Override
				public int getClientSamplingRate() {
					return instance.getClientSamplingRate();
				}


				@Override
				public String getDownloadUrl() {
					return instance.getDownloadUrl();
				}


				@Override
				public boolean hasDownloadUrl() {
					return instance.hasDownloadUrl();
				}


				public Builder setDownloadUrl(String value) {
					copyOnWrite();
					((GatheredData) instance).setDownloadUrl(value);
					return this;
				}


				@Override
				public ByteString getDownloadUrlBytes() {
					return instance.getDownloadUrlBytes();
				}


				public Builder setDownloadUrlBytes(ByteString value) {
					copyOnWrite();
					((GatheredData) instance).setDownloadUrlBytes(value);
					return this;
				}


				@Override
				public String getFileName() {
					return instance.getFileName();
				}


				@Override
				public boolean hasFileName() {
					return instance.hasFileName();
				}


				public Builder setFileName(String value) {
					copyOnWrite();
					((GatheredData) instance).setFileName(value);
					return this;
				}


				@Override
				public ByteString getFileNameBytes() {
					return instance.getFileNameBytes();
				}


				public Builder setFileNameBytes(ByteString value) {
					copyOnWrite();
					((GatheredData) instance).setFileNameBytes(value);
					return this;
				}


				@Override
				public String getFilePath() {
					return instance.getFilePath();
				}


				@Override
				public boolean hasFilePath() {
					return instance.hasFilePath();
				}


				public Builder setFilePath(String value) {
					copyOnWrite();
					((GatheredData) instance).setFilePath(value);
					return this;
				}


				@Override
				public ByteString getFilePathBytes() {
					return instance.getFilePathBytes();
				}


				public Builder setFilePathBytes(ByteString value) {
					copyOnWrite();
					((GatheredData) instance).setFilePathBytes(value);
					return this;
				}


				@Override
				public long getFileSize() {
					return instance.getFileSize();
				}


				public Builder setFileSize(long value) {
					copyOnWrite();
					((GatheredData) instance).setFileSize(value);
					return this;
				}


				@Override
				public int getFileType() {
					return instance.getFileType();
				}


				@Override
				public boolean hasFileType() {
					return instance.hasFileType();
				}


				@Override
				public String getIdentityName() {
					return instance.getIdentityName();
				}


				@Override
				public boolean hasIdentityName() {
					return instance.hasIdentityName();
				}


				public Builder setFileType(int value) {
					copyOnWrite();
					((GatheredData) instance).setFileType(value);
					return this;
				}


				public Builder setIdentityName(String value) {
					copyOnWrite();
					((GatheredData) instance).setIdentityName(value);
					return this;
				}


				@Override
				public ByteString getIdentityNameBytes() {
					return instance.getIdentityNameBytes();
				}


				public Builder setIdentityNameBytes(ByteString value) {
					copyOnWrite();
					((GatheredData) instance).setIdentityNameBytes(value);
					return this;
				}



				@Override
				public MLFeatures getMlFeatures() {
					return instance.getMlFeatures();
				}


				@Override
				public boolean hasMlFeatures() {
					return instance.hasMlFeatures();
				}


				public Builder setMlFeatures(MLFeatures value) {
					copyOnWrite();
					((GatheredData) instance).setMlFeatures(value);
					return this;
				}


				@Override
				public int getPathCode() {
					return instance.getPathCode();
				}


				@Override
				public boolean hasPathCode() {
					return instance.hasPathCode();
				}


				public Builder setPathCode(int value) {
					copyOnWrite();
					((GatheredData) instance).setPathCode(value);
					return this;
				}


				/**
				 * Read-only view, so a caller cannot change the list and bypass copyOnWrite.
				 * Changes must go through the add, set, remove and clear methods.
				 */
				@Override
				public List<PEHash> getPeHashList() {
					return Collections.unmodifiableList(((GatheredData) instance).getPeHashList());
				}


				@Override
				public boolean getPeNotSigned() {
					return instance.getPeNotSigned();
				}


				@Override
				public boolean hasPeNotSigned() {
					return instance.hasPeNotSigned();
				}


				/**
				 * Read-only view for the same reason as getPeHashList.
				 */
				@Override
				public List<PEInfo> getPeInfoList() {
					return Collections.unmodifiableList(((GatheredData) instance).getPeInfoList());
				}


				@Override
				public int getPeHashCount() {
					return instance.getPeHashCount();
				}


				public Builder setPeNotSigned(boolean value) {
					copyOnWrite();
					((GatheredData) instance).setPeNotSigned(value);
					return this;
				}


				@Override
				public int getPeInfoCount() {
					return instance.getPeInfoCount();
				}


				@Override
				public PEHash getPeHash(int index) {
					return instance.getPeHash(index);
				}


				public Builder setTimeStamp(int value) {
					copyOnWrite();
					((GatheredData) instance).setTimeStamp(value);
					return this;
				}


				@Override
				public PEInfo getPeInfo(int index) {
					return instance.getPeInfo(index);
				}



				/**
				 * Read-only view for the same reason as getPeHashList.
				 */
				@Override
				public List<AuthenticodeSignature> getAuthenticodeSignatureList() {
					return Collections.unmodifiableList(((GatheredData) instance).getAuthenticodeSignatureList());
				}


				@Override
				public int getTimeStamp() {
					return instance.getTimeStamp();
				}


				@Override
				public boolean hasTimeStamp() {
					return instance.hasTimeStamp();
				}


				public Builder addAllPeHash(Iterable<? extends PEHash> values) {
					copyOnWrite();
					((GatheredData) instance).addAllPeHash(values);
					return this;
				}


				public Builder addPeHash(PEHash value) {
					copyOnWrite();
					((GatheredData) instance).addPeHash(value);
					return this;
				}


				public Builder addAllPeInfo(Iterable<? extends PEInfo> values) {
					copyOnWrite();
					((GatheredData) instance).addAllPeInfo(values);
					return this;
				}


				public Builder addPeInfo(PEInfo value) {
					copyOnWrite();
					((GatheredData) instance).addPeInfo(value);
					return this;
				}


				@Override
				public int getAuthenticodeSignatureCount() {
					return instance.getAuthenticodeSignatureCount();
				}


				public Builder clearPeHash() {
					copyOnWrite();
					((GatheredData) instance).clearPeHash();
					return this;
				}


				@Override
				public AuthenticodeSignature getAuthenticodeSignature(int index) {
					return instance.getAuthenticodeSignature(index);
				}


				public Builder clearPeInfo() {
					copyOnWrite();
					((GatheredData) instance).clearPeInfo();
					return this;
				}


				public Builder addAllAuthenticodeSignature(Iterable<? extends AuthenticodeSignature> values) {
					copyOnWrite();
					((GatheredData) instance).addAllAuthenticodeSignature(values);
					return this;
				}


				public Builder addAuthenticodeSignature(AuthenticodeSignature value) {
					copyOnWrite();
					((GatheredData) instance).addAuthenticodeSignature(value);
					return this;
				}


				public Builder removePeHash(int index) {
					copyOnWrite();
					((GatheredData) instance).removePeHash(index);
					return this;
				}


				public Builder clearAuthenticodeSignature() {
					copyOnWrite();
					((GatheredData) instance).clearAuthenticodeSignature();
					return this;
				}


				public Builder removePeInfo(int index) {
					copyOnWrite();
					((GatheredData) instance).removePeInfo(index);
					return this;
				}


				public Builder removeAuthenticodeSignature(int index) {
					copyOnWrite();
					((GatheredData) instance).removeAuthenticodeSignature(index);
					return this;
				}


				public Builder setPeHash(int index, PEHash value) {
					copyOnWrite();
					((GatheredData) instance).setPeHash(index, value);
					return this;
				}


				public Builder setPeInfo(int index, PEInfo value) {
					copyOnWrite();
					((GatheredData) instance).setPeInfo(index, value);
					return this;
				}


				public Builder setAuthenticodeSignature(int index, AuthenticodeSignature value) {
					copyOnWrite();
					((GatheredData) instance).setAuthenticodeSignature(index, value);
					return this;
				}


				public Builder addPeHash(int index, PEHash value) {
					copyOnWrite();
					((GatheredData) instance).addPeHash(index, value);
					return this;
				}


				/**
				 * Read-only view for the same reason as getPeHashList.
				 */
				@Override
				public List<Key> getAltKeysList() {
					return Collections.unmodifiableList(((GatheredData) instance).getAltKeysList());
				}


				public Builder addPeInfo(int index, PEInfo value) {
					copyOnWrite();
					((GatheredData) instance).addPeInfo(index, value);
					return this;
				}


				public Builder addAuthenticodeSignature(int index, AuthenticodeSignature value) {
					copyOnWrite();
					((GatheredData) instance).addAuthenticodeSignature(index, value);
					return this;
				}


				@Override
				public int getAltKeysCount() {
					return instance.getAltKeysCount();
				}


				/**
				 * build() takes a snapshot of builderForValue at call time. Later changes to that
				 * builder do not reach the element stored here.
				 */
				public Builder setPeHash(int index, PEHash.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).setPeHash(index,
							builderForValue.build());
					return this;
				}


				public Builder setPeInfo(int index, PEInfo.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).setPeInfo(index,
							builderForValue.build());
					return this;
				}


				@Override
				public Key getAltKeys(int index) {
					return instance.getAltKeys(index);
				}


				public Builder setAuthenticodeSignature(int index, AuthenticodeSignature.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).setAuthenticodeSignature(index,
							builderForValue.build());
					return this;
				}


				public Builder setAltKeys(int index, Key.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).setAltKeys(index,
							builderForValue.build());
					return this;
				}


				/**
				 * Goes to the instance's merge routine rather than replacing the field the way
				 * setMlFeatures does.
				 */
				public Builder mergeMlFeatures(MLFeatures value) {
					copyOnWrite();
					((GatheredData) instance).mergeMlFeatures(value);
					return this;
				}


				public Builder addPeHash(PEHash.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addPeHash(builderForValue.build());
					return this;
				}


				public Builder addPeInfo(PEInfo.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addPeInfo(builderForValue.build());
					return this;
				}


				public Builder addAuthenticodeSignature(AuthenticodeSignature.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addAuthenticodeSignature(builderForValue.build());
					return this;
				}


				public Builder addPeHash(int index, PEHash.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addPeHash(index,
							builderForValue.build());
					return this;
				}


				public Builder addPeInfo(int index, PEInfo.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addPeInfo(index,
							builderForValue.build());
					return this;
				}


				public Builder addAuthenticodeSignature(int index, AuthenticodeSignature.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addAuthenticodeSignature(index,
							builderForValue.build());
					return this;
				}


				public Builder addAltKeys(int index, Key.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addAltKeys(index,
							builderForValue.build());
					return this;
				}


				public Builder addAltKeys(Key.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).addAltKeys(builderForValue.build());
					return this;
				}


				/**
				 * Stores the result of build(), so later edits to builderForValue are not seen by
				 * this message.
				 */
				public Builder setMlFeatures(MLFeatures.Builder builderForValue) {
					copyOnWrite();
					((GatheredData) instance).setMlFeatures(
							builderForValue.build());
					return this;
				}


				/**
				 * Read-only view for the same reason as getPeHashList.
				 */
				@Override
				public List<String> getDetectionNamesList() {
					return Collections.unmodifiableList(((GatheredData) instance).getDetectionNamesList());
				}


				/**
				 * Adds each string from values in iteration order to the end of the list.
				 */
				public Builder addAllDetectionNames(Iterable<String> values) {
					copyOnWrite();
					((GatheredData) instance).addAllDetectionNames(values);
					return this;
				}


				@Override
				public int getDetectionNamesCount() {
					return instance.getDetectionNamesCount();
				}


				@Override
				public String getDetectionNames(int index) {
					return instance.getDetectionNames(index);
				}


				public Builder setDetectionNames(int index, String value) {
					copyOnWrite();
					((GatheredData) instance).setDetectionNames(index, value);
					return this;
				}


				@Override
				public ByteString getDetectionNamesBytes(int index) {
					return instance.getDetectionNamesBytes(index);
				}


				@Override
				public boolean hasClientSamplingRate() {
					return instance.hasClientSamplingRate();
				}


				public Builder addDetectionNames(String value) {
					copyOnWrite();
					((GatheredData) instance).addDetectionNames(value);
					return this;
				}


				@Override
				public boolean hasFileSize() {
					return instance.hasFileSize();
				}


				/**
				 * Bytes variant of addDetectionNames; appends the raw ByteString as the next list
				 * element.
				 */
				public Builder addDetectionNamesBytes(ByteString value) {
					copyOnWrite();
					((GatheredData) instance).addDetectionNamesBytes(value);
					return this;
				}
}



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



      public static final class MLFeatures extends
          GeneratedMessageLite<MLFeatures, MLFeatures.Builder> implements
          MLFeaturesOrBuilder {

        public static final int FEATURE_VECTOR_FIELD_NUMBER = 1;

        public static final int FEATURE_VERSION_FIELD_NUMBER = 2;

        private static volatile Parser<MLFeatures> PARSER;

        private static final MLFeatures DEFAULT_INSTANCE = new MLFeatures();

        private int bitField0_;

        private int featureVersion_;

        private ByteString featureVector_ = ByteString.EMPTY;


        static {
          GeneratedMessageLite.registerDefaultInstance(MLFeatures.class, DEFAULT_INSTANCE);
        }


        private MLFeatures() {
        }


        private void clearFeatureVector() {
          bitField0_ = (bitField0_ & ~0x00000001);
          featureVector_ = getDefaultInstance().getFeatureVector();
        }


        private void clearFeatureVersion() {
          bitField0_ = (bitField0_ & ~0x00000002);
          featureVersion_ = 0;
        }


        public static MLFeatures getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }


        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.createBuilder();
        }


        public static MLFeatures parseDelimitedFrom(InputStream input) throws IOException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }


        public static MLFeatures parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }


        public static Parser<MLFeatures> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }


        private void setFeatureVector(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000001;
          featureVector_ = value;
        }


        private void setFeatureVersion(int value) {
          bitField0_ |= 0x00000002;
          featureVersion_ = value;
        }


        @java.lang.Override
        protected final java.lang.Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new MLFeatures();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
              Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "featureVector_",
                "featureVersion_",
              };
              String info =
                  "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u100A" +
                  "\u0000\u0002\u100B\u0001";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<MLFeatures> parser = PARSER;
              if (parser == null) {
                synchronized (MLFeatures.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser<MLFeatures>(DEFAULT_INSTANCE);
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


        @java.lang.Override
        public ByteString getFeatureVector() {
          return featureVector_;
        }


        @java.lang.Override
        public int getFeatureVersion() {
          return featureVersion_;
        }


        @java.lang.Override
        public boolean hasFeatureVector() {
          return ((bitField0_ & 0x00000001) != 0);
        }


        @java.lang.Override
        public boolean hasFeatureVersion() {
          return ((bitField0_ & 0x00000002) != 0);
        }


        public static Builder newBuilder(MLFeatures prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static MLFeatures parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static MLFeatures parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }


        public static MLFeatures parseFrom(ByteString data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }


        public static MLFeatures parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }


        public static MLFeatures parseFrom(byte[] data) throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }


        public static MLFeatures parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }


        public static MLFeatures parseFrom(InputStream input) throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }


        public static MLFeatures parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static MLFeatures parseFrom(CodedInputStream input) throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }


        public static MLFeatures parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }



        public static final class Builder extends
            GeneratedMessageLite.Builder<MLFeatures, Builder> implements
            MLFeaturesOrBuilder {

          public Builder clearFeatureVector() {
            copyOnWrite();
            instance.clearFeatureVector();
            return this;
          }


          public Builder clearFeatureVersion() {
            copyOnWrite();
            instance.clearFeatureVersion();
            return this;
          }


          @java.lang.Override
          public ByteString getFeatureVector() {
            return instance.getFeatureVector();
          }


          @java.lang.Override
          public int getFeatureVersion() {
            return instance.getFeatureVersion();
          }


          @java.lang.Override
          public boolean hasFeatureVector() {
            return instance.hasFeatureVector();
          }


          @java.lang.Override
          public boolean hasFeatureVersion() {
            return instance.hasFeatureVersion();
          }


          public Builder setFeatureVector(ByteString value) {
            copyOnWrite();
            instance.setFeatureVector(value);
            return this;
          }


          public Builder setFeatureVersion(int value) {
            copyOnWrite();
            instance.setFeatureVersion(value);
            return this;
          }


          private Builder() {
            super(MLFeatures.DEFAULT_INSTANCE);
          }
}
}



      public interface MLFeaturesOrBuilder extends MessageLiteOrBuilder {

        @java.lang.Override
        MessageLite getDefaultInstanceForType();


        ByteString getFeatureVector();


        int getFeatureVersion();


        boolean hasFeatureVector();


        boolean hasFeatureVersion();


        @java.lang.Override
        boolean isInitialized();
}



      public enum CertificateSource
          implements com.google.protobuf.Internal.EnumLite {

        /**
         * <code>DETACHED = 1;
</code>
         */
        DETACHED(1),
        /**
         * <code>EMBEDDED = 2;</code>
         */
        EMBEDDED(2),
        /**
         * <code>CERTIFICATE_STORE = 3;</code>
         */
        CERTIFICATE_STORE(3),
        ;


        public static final int CERTIFICATE_STORE_VALUE = 3;

        public static final int DETACHED_VALUE = 1;

        public static final int EMBEDDED_VALUE = 2;

        private static final Internal.EnumLiteMap<
            CertificateSource> internalValueMap =
              new Internal.EnumLiteMap<CertificateSource>() {
                @java.lang.Override
                public CertificateSource findValueByNumber(int number) {
                  return CertificateSource.forNumber(number);
                }
              };

        private final int value;


        private CertificateSource(int value) {
          this.value = value;
        }


        public static CertificateSource forNumber(int value) {
          switch (value) {
            case 1: return DETACHED;
            case 2: return EMBEDDED;
            case 3: return CERTIFICATE_STORE;
            default: return null;
          }
        }


        public static Internal.EnumLiteMap<CertificateSource>
            internalGetValueMap() {
          return internalValueMap;
        }


        public static Internal.EnumVerifier
            internalGetVerifier() {
          return CertificateSourceVerifier.INSTANCE;
        }


        @java.lang.Override
        public final int getNumber() {
          return value;
        }


        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static CertificateSource valueOf(int value) {
          return forNumber(value);
        }



        private static final class CertificateSourceVerifier implements
            Internal.EnumVerifier {

          static final Internal.EnumVerifier INSTANCE = new CertificateSourceVerifier();


          @java.lang.Override
          public boolean isInRange(int number) {
            return CertificateSource.forNumber(number) != null;
          }
}
}



      public enum ActionTaken
          implements com.google.protobuf.Internal.EnumLite {

        /**
         * <code>NO = 0;
</code>
         */
        NO(0),
        /**
         * <code>Yes = 1;</code>
         */
        Yes(1),
        ;


        public static final int NO_VALUE = 0;

        public static final int Yes_VALUE = 1;

        private static final Internal.EnumLiteMap<
            ActionTaken> internalValueMap =
              new Internal.EnumLiteMap<ActionTaken>() {
                @java.lang.Override
                public ActionTaken findValueByNumber(int number) {
                  return ActionTaken.forNumber(number);
                }
              };

        private final int value;


        private ActionTaken(int value) {
          this.value = value;
        }


        public static ActionTaken forNumber(int value) {
          switch (value) {
            case 0: return NO;
            case 1: return Yes;
            default: return null;
          }
        }


        public static Internal.EnumLiteMap<ActionTaken>
            internalGetValueMap() {
          return internalValueMap;
        }


        public static Internal.EnumVerifier
            internalGetVerifier() {
          return ActionTakenVerifier.INSTANCE;
        }


        @java.lang.Override
        public final int getNumber() {
          return value;
        }


        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static ActionTaken valueOf(int value) {
          return forNumber(value);
        }



        private static final class ActionTakenVerifier implements
            Internal.EnumVerifier {

          static final Internal.EnumVerifier INSTANCE = new ActionTakenVerifier();


          @java.lang.Override
          public boolean isInRange(int number) {
            return ActionTaken.forNumber(number) != null;
          }
}
}


      public interface CertificateInfoOrBuilder extends MessageLiteOrBuilder {

        boolean hasSubject();

        String getSubject();

        ByteString getSubjectBytes();

        boolean hasIssuer();

        String getIssuer();

        ByteString getIssuerBytes();

        boolean hasEndDate();

        String getEndDate();

        ByteString getEndDateBytes();

        boolean hasSerial();

        ByteString getSerial();

        boolean hasPublicKey();

        ByteString getPublicKey();

        boolean hasSignatureAlgorithm();

        String getSignatureAlgorithm();

        ByteString getSignatureAlgorithmBytes();

        boolean hasTbsSignatureAlgorithm();

        String getTbsSignatureAlgorithm();

        ByteString getTbsSignatureAlgorithmBytes();

        boolean hasFingerprintSha1();

        ByteString getFingerprintSha1();

        boolean hasFingerprintSha256();

        ByteString getFingerprintSha256();

        boolean hasCertificateSource();

        CertificateSource getCertificateSource();
}



      public static final class PEHash extends GeneratedMessageLite<PEHash, PEHash.Builder> implements PEHashOrBuilder {


        public enum HashType implements Internal.EnumLite {

          UNKNOWN(0),;

          private final int value;

          HashType(int value) { this.value = value; }

          @Override
          public final int getNumber() { return value; }

          public static HashType forNumber(int value) {
            return value == 0 ? UNKNOWN : null;
          }

          public static Internal.EnumVerifier internalGetVerifier() {
            return number -> forNumber(number) != null;
          }
}


        private int bitField0_;

        private int type_;

        private ByteString hash_ = ByteString.EMPTY;


        private PEHash() {
        }


        @Override
        public boolean hasType() { return (bitField0_ & 0x1) != 0; }

        @Override
        public HashType getType() {
          HashType result = HashType.forNumber(type_);
          return result == null ? HashType.UNKNOWN : result;
        }

        @Override
        public boolean hasHash() { return (bitField0_ & 0x2) != 0; }

        @Override
        public ByteString getHash() { return hash_; }


        public static Builder newBuilder() { return DEFAULT_INSTANCE.createBuilder(); }



        public static final class Builder extends GeneratedMessageLite.Builder<PEHash, Builder> implements PEHashOrBuilder {

          private Builder() { super(DEFAULT_INSTANCE); }

          @Override
          public boolean hasType() { return instance.hasType(); }

          @Override
          public HashType getType() { return instance.getType(); }

          public Builder setType(HashType value) {
            copyOnWrite();
            instance.type_ = value.getNumber();
            instance.bitField0_ |= 0x1;
            return this;
          }

          @Override
          public boolean hasHash() { return instance.hasHash(); }

          @Override
          public ByteString getHash() { return instance.getHash(); }

          public Builder setHash(ByteString value) {
            value.getClass();
            copyOnWrite();
            instance.hash_ = value;
            instance.bitField0_ |= 0x2;
            return this;
          }
}


        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE:
              return new PEHash();
            case NEW_BUILDER:
              return new Builder();
            case BUILD_MESSAGE_INFO:
              Object[] objects = new Object[]{"bitField0_", "type_", HashType.internalGetVerifier(), "hash_"};
              return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u100a\u0001", objects);
            case GET_DEFAULT_INSTANCE:
              return DEFAULT_INSTANCE;
            case GET_PARSER:
              Parser<PEHash> parser = PARSER;
              if (parser == null) {
                synchronized (PEHash.class) {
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


        private static final PEHash DEFAULT_INSTANCE;

        static {
          PEHash defaultInstance = new PEHash();
          DEFAULT_INSTANCE = defaultInstance;
          GeneratedMessageLite.registerDefaultInstance(PEHash.class, defaultInstance);
        }


        public static PEHash getDefaultInstance() { return DEFAULT_INSTANCE; }


        private static volatile Parser<PEHash> PARSER;


        public static Parser<PEHash> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}



      public static final class PEInfo extends GeneratedMessageLite<PEInfo, PEInfo.Builder> implements PEInfoOrBuilder {

        private int bitField0_;

        private String key_ = "";

        private String value_ = "";


        private PEInfo() {
        }


        @Override
        public boolean hasKey() { return (bitField0_ & 0x1) != 0; }

        @Override
        public String getKey() { return key_; }

        @Override
        public ByteString getKeyBytes() { return ByteString.copyFromUtf8(key_); }

        @Override
        public boolean hasValue() { return (bitField0_ & 0x2) != 0; }

        @Override
        public String getValue() { return value_; }

        @Override
        public ByteString getValueBytes() { return ByteString.copyFromUtf8(value_); }


        public static Builder newBuilder() { return DEFAULT_INSTANCE.createBuilder(); }



        public static final class Builder extends GeneratedMessageLite.Builder<PEInfo, Builder> implements PEInfoOrBuilder {

          private Builder() { super(DEFAULT_INSTANCE); }

          @Override
          public boolean hasKey() { return instance.hasKey(); }

          @Override
          public String getKey() { return instance.getKey(); }

          @Override
          public ByteString getKeyBytes() { return instance.getKeyBytes(); }

          public Builder setKey(String value) {
            value.getClass();
            copyOnWrite();
            instance.key_ = value;
            instance.bitField0_ |= 0x1;
            return this;
          }

          @Override
          public boolean hasValue() { return instance.hasValue(); }

          @Override
          public String getValue() { return instance.getValue(); }

          @Override
          public ByteString getValueBytes() { return instance.getValueBytes(); }

          public Builder setValue(String value) {
            value.getClass();
            copyOnWrite();
            instance.value_ = value;
            instance.bitField0_ |= 0x2;
            return this;
          }
}


        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE:
              return new PEInfo();
            case NEW_BUILDER:
              return new Builder();
            case BUILD_MESSAGE_INFO:
              Object[] objects = new Object[]{"bitField0_", "key_", "value_"};
              return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001", objects);
            case GET_DEFAULT_INSTANCE:
              return DEFAULT_INSTANCE;
            case GET_PARSER:
              Parser<PEInfo> parser = PARSER;
              if (parser == null) {
                synchronized (PEInfo.class) {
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


        private static final PEInfo DEFAULT_INSTANCE;

        static {
          PEInfo defaultInstance = new PEInfo();
          DEFAULT_INSTANCE = defaultInstance;
          GeneratedMessageLite.registerDefaultInstance(PEInfo.class, defaultInstance);
        }


        public static PEInfo getDefaultInstance() { return DEFAULT_INSTANCE; }


        private static volatile Parser<PEInfo> PARSER;


        public static Parser<PEInfo> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}
}



    public interface KeyOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {


      @java.lang.Override
      com.google.protobuf.MessageLite getDefaultInstanceForType();


      boolean hasType();


      com.dalvavio.sxl4.api.FileProtos.File.Key.HashType getType();


      boolean hasHash();


      /**
       * <code>optional bytes hash = 2;</code>
       */
      com.google.protobuf.ByteString getHash();


      @java.lang.Override
      boolean isInitialized();
}



    public interface GatheredDataOrBuilder extends MessageLiteOrBuilder {

      GatheredData.ActionTaken getActionTaken();


      String getAdditionalTelemetry();


      ByteString getAdditionalTelemetryBytes();


      Key getAltKeys(int index);


      int getAltKeysCount();


      List<Key> getAltKeysList();


      GatheredData.AuthenticodeSignature getAuthenticodeSignature(int index);


      int getAuthenticodeSignatureCount();


      List<GatheredData.AuthenticodeSignature> getAuthenticodeSignatureList();


      int getClientSamplingRate();


      @java.lang.Override
      MessageLite getDefaultInstanceForType();


      String getDetectionNames(int index);


      ByteString getDetectionNamesBytes(int index);


      int getDetectionNamesCount();


      List<String> getDetectionNamesList();


      String getDownloadUrl();


      ByteString getDownloadUrlBytes();


      String getFileName();


      ByteString getFileNameBytes();


      String getFilePath();


      ByteString getFilePathBytes();


      long getFileSize();


      int getFileType();


      String getIdentityName();


      ByteString getIdentityNameBytes();


      GatheredData.MLFeatures getMlFeatures();


      int getPathCode();


      GatheredData.PEHash getPeHash(int index);


      int getPeHashCount();


      List<GatheredData.PEHash> getPeHashList();


      GatheredData.PEInfo getPeInfo(int index);


      int getPeInfoCount();


      List<GatheredData.PEInfo> getPeInfoList();


      boolean getPeNotSigned();


      int getTimeStamp();


      boolean hasActionTaken();


      boolean hasAdditionalTelemetry();


      boolean hasClientSamplingRate();


      boolean hasDownloadUrl();


      boolean hasFileName();


      boolean hasFilePath();


      boolean hasFileSize();


      boolean hasFileType();


      boolean hasIdentityName();


      boolean hasMlFeatures();


      boolean hasPathCode();


      boolean hasPeNotSigned();


      boolean hasTimeStamp();


      @java.lang.Override
      boolean isInitialized();
}



    public  static final class Key extends
        com.google.protobuf.GeneratedMessageLite<
            Key, Key.Builder> implements
        KeyOrBuilder {

      private Key() {
        type_ = 1;
        hash_ = com.google.protobuf.ByteString.EMPTY;
      }


      public enum HashType
          implements com.google.protobuf.Internal.EnumLite {

        /**
         * <code>SHA1 = 1;
</code>
         */
        SHA1(1),
        /**
         * <code>IDENTITY = 2;</code>
         */
        IDENTITY(2),
        /**
         * <code>SHA256 = 3;</code>
         */
        SHA256(3),
        ;


        /**
         * <code>SHA1 = 1;</code>
         */
        public static final int SHA1_VALUE = 1;

        /**
         * <code>IDENTITY = 2;</code>
         */
        public static final int IDENTITY_VALUE = 2;

        /**
         * <code>SHA256 = 3;</code>
         */
        public static final int SHA256_VALUE = 3;



        public final int getNumber() {
          return value;
        }


        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static HashType valueOf(int value) {
          return forNumber(value);
        }


        public static HashType forNumber(int value) {
          switch (value) {
            case 1: return SHA1;
            case 2: return IDENTITY;
            case 3: return SHA256;
            default: return null;
          }
        }


        public static com.google.protobuf.Internal.EnumLiteMap<HashType>
            internalGetValueMap() {
          return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<
            HashType> internalValueMap =
              new com.google.protobuf.Internal.EnumLiteMap<HashType>() {
                @java.lang.Override
                public HashType findValueByNumber(int number) {
                  return HashType.forNumber(number);
                }
              };


        public static com.google.protobuf.Internal.EnumVerifier 
            internalGetVerifier() {
          return HashTypeVerifier.INSTANCE;
        }



        private static final class HashTypeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier {
 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new HashTypeVerifier();

                @java.lang.Override
                public boolean isInRange(int number) {
                  return HashType.forNumber(number) != null;
                }
}


        private final int value;


        private HashType(int value) {
          this.value = value;
        }
}


      private int bitField0_;

      private byte memoizedIsInitialized = 2;

      public static final int TYPE_FIELD_NUMBER = 1;

      private int type_;

      public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      public com.dalvavio.sxl4.api.FileProtos.File.Key.HashType getType() {
        com.dalvavio.sxl4.api.FileProtos.File.Key.HashType result = com.dalvavio.sxl4.api.FileProtos.File.Key.HashType.forNumber(type_);
        return result == null ? com.dalvavio.sxl4.api.FileProtos.File.Key.HashType.SHA1 : result;
      }

      private void setType(com.dalvavio.sxl4.api.FileProtos.File.Key.HashType value) {
        type_ = value.getNumber();
        bitField0_ |= 0x00000001;
      }

      private void clearType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = 1;
      }


      public static final int HASH_FIELD_NUMBER = 2;

      private com.google.protobuf.ByteString hash_;

      /**
       * <code>optional bytes hash = 2;</code>
       */
      public boolean hasHash() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      /**
       * <code>optional bytes hash = 2;</code>
       */
      public com.google.protobuf.ByteString getHash() {
        return hash_;
      }

      /**
       * <code>optional bytes hash = 2;</code>
       */
      private void setHash(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        hash_ = value;
      }

      /**
       * <code>optional bytes hash = 2;</code>
       */
      private void clearHash() {
        bitField0_ = (bitField0_ & ~0x00000002);
        hash_ = getDefaultInstance().getHash();
      }


      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }


      public static Builder newBuilder(com.dalvavio.sxl4.api.FileProtos.File.Key prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }


      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseDelimitedFrom(
          java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Key parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }



      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.dalvavio.sxl4.api.FileProtos.File.Key, Builder> implements
          com.dalvavio.sxl4.api.FileProtos.File.KeyOrBuilder {

        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        public boolean hasType() {
          return instance.hasType();
        }

        public com.dalvavio.sxl4.api.FileProtos.File.Key.HashType getType() {
          return instance.getType();
        }

        public Builder setType(com.dalvavio.sxl4.api.FileProtos.File.Key.HashType value) {
          copyOnWrite();
          instance.setType(value);
          return this;
        }

        public Builder clearType() {
          copyOnWrite();
          instance.clearType();
          return this;
        }


        /**
         * <code>optional bytes hash = 2;</code>
         */
        public boolean hasHash() {
          return instance.hasHash();
        }

        /**
         * <code>optional bytes hash = 2;</code>
         */
        public com.google.protobuf.ByteString getHash() {
          return instance.getHash();
        }

        /**
         * <code>optional bytes hash = 2;</code>
         */
        public Builder setHash(com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setHash(value);
          return this;
        }

        /**
         * <code>optional bytes hash = 2;</code>
         */
        public Builder clearHash() {
          copyOnWrite();
          instance.clearHash();
          return this;
        }
}

      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new com.dalvavio.sxl4.api.FileProtos.File.Key();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "type_",
                com.dalvavio.sxl4.api.FileProtos.File.Key.HashType.internalGetVerifier(),
                "hash_",
              };
              String info =
                  "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0001\u0001\u100C" +
                  "\u0000\u0002\u150A\u0001";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.Key> parser = PARSER;
            if (parser == null) {
              synchronized (com.dalvavio.sxl4.api.FileProtos.File.Key.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<com.dalvavio.sxl4.api.FileProtos.File.Key>(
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
            byte isInitialized = (byte) (arg0 == null ? 0 : 1);
            memoizedIsInitialized = isInitialized;
            return null;
          }
        }
        throw new UnsupportedOperationException();
      }



      private static final com.dalvavio.sxl4.api.FileProtos.File.Key DEFAULT_INSTANCE;

      static {
        DEFAULT_INSTANCE = new Key();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Key.class, DEFAULT_INSTANCE);
      }


      public static com.dalvavio.sxl4.api.FileProtos.File.Key getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }


      private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.Key> PARSER;


      public static com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.Key> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
}
}
}
