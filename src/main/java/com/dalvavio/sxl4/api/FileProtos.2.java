package com.dalvavio.sxl4.api;

public final class FileProtos {

    public interface FileOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        @java.lang.Override
        com.google.protobuf.MessageLite getDefaultInstanceForType();

        @java.lang.Override
        boolean isInitialized();
    }

    public static final class File extends
            com.google.protobuf.GeneratedMessageLite<
                    File, File.Builder> implements
            FileOrBuilder {

        private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File> PARSER;

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        com.dalvavio.sxl4.api.FileProtos.File, Builder> implements
                com.dalvavio.sxl4.api.FileProtos.FileOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        public interface ServerControlOrBuilder extends
                com.google.protobuf.MessageLiteOrBuilder {

            @java.lang.Override
            com.google.protobuf.MessageLite getDefaultInstanceForType();

            /**
             * @return Whether the ifpc field is set.
             */
            boolean hasIfpc();
            /**
             * @return The ifpc.
             */
            com.dalvavio.sxl4.api.FileProtos.File.ServerControl.IFPC getIfpc();

            @java.lang.Override
            boolean isInitialized();
        }

        public static final class ServerControl extends
                com.google.protobuf.GeneratedMessageLite<
                        ServerControl, ServerControl.Builder> implements
                ServerControlOrBuilder {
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

            private static volatile com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.ServerControl> PARSER;
        }
    }
}
