package com.dalvavio.sxl4.api.lookup;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.dalvavio.sxl4.api.ApkProtos;
import com.dalvavio.sxl4.api.AuthProtos;
import com.dalvavio.sxl4.api.FeedbackProtos;
import com.dalvavio.sxl4.api.FileProtos;
import com.dalvavio.sxl4.api.IpProtos;
import com.dalvavio.sxl4.api.MetricsProtos;
import com.dalvavio.sxl4.api.ProductProtos;
import com.dalvavio.sxl4.api.UrlProtos;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class LookupProtos {
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  private LookupProtos() {}

public static final class Response extends
    GeneratedMessageLite<
        Response, Response.Builder> implements
    ResponseOrBuilder {
  private Response() {
    statusCode_ = 1;
  }

  public enum StatusCode
      implements Internal.EnumLite {
    SERVER_NOT_READY(0),
    SUCCESS(1),
    SERVER_TOO_BUSY(2),
    INTERNAL_ERROR(3),
    ;

    public static final int SERVER_NOT_READY_VALUE = 0;
    public static final int SUCCESS_VALUE = 1;
    public static final int SERVER_TOO_BUSY_VALUE = 2;
    public static final int INTERNAL_ERROR_VALUE = 3;


    @Override
    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static StatusCode valueOf(int value) {
      return forNumber(value);
    }

    public static StatusCode forNumber(int value) {
      switch (value) {
        case 0: return SERVER_NOT_READY;
        case 1: return SUCCESS;
        case 2: return SERVER_TOO_BUSY;
        case 3: return INTERNAL_ERROR;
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
  private byte memoizedIsInitialized = 2;

  public static final int ID_FIELD_NUMBER = 1;
  private int id_;
  @Override
  public boolean hasId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  @Override
  public int getId() {
    return id_;
  }
  private void setId(int value) {
    bitField0_ |= 0x00000001;
    id_ = value;
  }
  private void clearId() {
    bitField0_ = (bitField0_ & ~0x00000001);
    id_ = 0;
  }

  public static final int AUTH_RESULT_FIELD_NUMBER = 2;
  private AuthProtos.Auth.Result authResult_;
  @Override
  public boolean hasAuthResult() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  @Override
  public AuthProtos.Auth.Result getAuthResult() {
    return authResult_ == null ? AuthProtos.Auth.Result.getDefaultInstance() : authResult_;
  }
  private void setAuthResult(AuthProtos.Auth.Result value) {
    value.getClass();
    authResult_ = value;
    bitField0_ |= 0x00000002;
  }
  @SuppressWarnings("unchecked")
  private void mergeAuthResult(AuthProtos.Auth.Result value) {
    value.getClass();
    if (authResult_ != null &&
        authResult_ != AuthProtos.Auth.Result.getDefaultInstance()) {
      authResult_ =
        AuthProtos.Auth.Result.newBuilder(authResult_).mergeFrom(value).buildPartial();
    } else {
      authResult_ = value;
    }
    bitField0_ |= 0x00000002;
  }
  private void clearAuthResult() {
    authResult_ = null;
    bitField0_ = (bitField0_ & ~0x00000002);
  }

  public static final int LOOKUP_FIELD_NUMBER = 3;
  private Lookup lookup_;
  @Override
  public boolean hasLookup() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  @Override
  public Lookup getLookup() {
    return lookup_ == null ? Lookup.getDefaultInstance() : lookup_;
  }
  private void setLookup(Lookup value) {
    value.getClass();
    lookup_ = value;
    bitField0_ |= 0x00000004;
  }
  @SuppressWarnings("unchecked")
  private void mergeLookup(Lookup value) {
    value.getClass();
    if (lookup_ != null &&
        lookup_ != Lookup.getDefaultInstance()) {
      lookup_ =
        Lookup.newBuilder(lookup_).mergeFrom(value).buildPartial();
    } else {
      lookup_ = value;
    }
    bitField0_ |= 0x00000004;
  }
  private void clearLookup() {
    lookup_ = null;
    bitField0_ = (bitField0_ & ~0x00000004);
  }

  public static final int FEEDBACK_RESULT_FIELD_NUMBER = 4;
  private FeedbackProtos.Feedback.Result feedbackResult_;
  @Override
  public boolean hasFeedbackResult() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  @Override
  public FeedbackProtos.Feedback.Result getFeedbackResult() {
    return feedbackResult_ == null ? FeedbackProtos.Feedback.Result.getDefaultInstance() : feedbackResult_;
  }
  private void setFeedbackResult(FeedbackProtos.Feedback.Result value) {
    value.getClass();
    feedbackResult_ = value;
    bitField0_ |= 0x00000008;
  }
  @SuppressWarnings("unchecked")
  private void mergeFeedbackResult(FeedbackProtos.Feedback.Result value) {
    value.getClass();
    if (feedbackResult_ != null &&
        feedbackResult_ != FeedbackProtos.Feedback.Result.getDefaultInstance()) {
      feedbackResult_ =
        FeedbackProtos.Feedback.Result.newBuilder(feedbackResult_).mergeFrom(value).buildPartial();
    } else {
      feedbackResult_ = value;
    }
    bitField0_ |= 0x00000008;
  }
  private void clearFeedbackResult() {
    feedbackResult_ = null;
    bitField0_ = (bitField0_ & ~0x00000008);
  }

  public static final int STATUS_CODE_FIELD_NUMBER = 5;
  private int statusCode_;
  @Override
  public boolean hasStatusCode() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  @Override
  public StatusCode getStatusCode() {
    StatusCode result = StatusCode.forNumber(statusCode_);
    return result == null ? StatusCode.SUCCESS : result;
  }
  private void setStatusCode(StatusCode value) {
    statusCode_ = value.getNumber();
    bitField0_ |= 0x00000010;
  }
  private void clearStatusCode() {
    bitField0_ = (bitField0_ & ~0x00000010);
    statusCode_ = 1;
  }

  public static final int METRICS_RESULT_FIELD_NUMBER = 6;
  private MetricsProtos.Metrics.Result metricsResult_;
  @Override
  public boolean hasMetricsResult() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  @Override
  public MetricsProtos.Metrics.Result getMetricsResult() {
    return metricsResult_ == null ? MetricsProtos.Metrics.Result.getDefaultInstance() : metricsResult_;
  }
  private void setMetricsResult(MetricsProtos.Metrics.Result value) {
    value.getClass();
    metricsResult_ = value;
    bitField0_ |= 0x00000020;
  }
  @SuppressWarnings("unchecked")
  private void mergeMetricsResult(MetricsProtos.Metrics.Result value) {
    value.getClass();
    if (metricsResult_ != null &&
        metricsResult_ != MetricsProtos.Metrics.Result.getDefaultInstance()) {
      metricsResult_ =
        MetricsProtos.Metrics.Result.newBuilder(metricsResult_).mergeFrom(value).buildPartial();
    } else {
      metricsResult_ = value;
    }
    bitField0_ |= 0x00000020;
  }
  private void clearMetricsResult() {
    metricsResult_ = null;
    bitField0_ = (bitField0_ & ~0x00000020);
  }

  public static Response parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Response parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Response parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Response parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Response parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Response parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Response parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Response parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Response parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Response parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Response parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Response parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Response prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Response, Builder> implements
      ResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public boolean hasId() {
      return instance.hasId();
    }
    @Override
    public int getId() {
      return instance.getId();
    }
    public Builder setId(int value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }

    @Override
    public boolean hasAuthResult() {
      return instance.hasAuthResult();
    }
    @Override
    public AuthProtos.Auth.Result getAuthResult() {
      return instance.getAuthResult();
    }
    public Builder setAuthResult(AuthProtos.Auth.Result value) {
      copyOnWrite();
      instance.setAuthResult(value);
      return this;
    }
    public Builder setAuthResult(
        AuthProtos.Auth.Result.Builder builderForValue) {
      copyOnWrite();
      instance.setAuthResult(builderForValue.build());
      return this;
    }
    public Builder mergeAuthResult(AuthProtos.Auth.Result value) {
      copyOnWrite();
      instance.mergeAuthResult(value);
      return this;
    }
    public Builder clearAuthResult() {
      copyOnWrite();
      instance.clearAuthResult();
      return this;
    }

    @Override
    public boolean hasLookup() {
      return instance.hasLookup();
    }
    @Override
    public Lookup getLookup() {
      return instance.getLookup();
    }
    public Builder setLookup(Lookup value) {
      copyOnWrite();
      instance.setLookup(value);
      return this;
    }
    public Builder setLookup(
        Lookup.Builder builderForValue) {
      copyOnWrite();
      instance.setLookup(builderForValue.build());
      return this;
    }
    public Builder mergeLookup(Lookup value) {
      copyOnWrite();
      instance.mergeLookup(value);
      return this;
    }
    public Builder clearLookup() {
      copyOnWrite();
      instance.clearLookup();
      return this;
    }

    @Override
    public boolean hasFeedbackResult() {
      return instance.hasFeedbackResult();
    }
    @Override
    public FeedbackProtos.Feedback.Result getFeedbackResult() {
      return instance.getFeedbackResult();
    }
    public Builder setFeedbackResult(FeedbackProtos.Feedback.Result value) {
      copyOnWrite();
      instance.setFeedbackResult(value);
      return this;
    }
    public Builder setFeedbackResult(
        FeedbackProtos.Feedback.Result.Builder builderForValue) {
      copyOnWrite();
      instance.setFeedbackResult(builderForValue.build());
      return this;
    }
    public Builder mergeFeedbackResult(FeedbackProtos.Feedback.Result value) {
      copyOnWrite();
      instance.mergeFeedbackResult(value);
      return this;
    }
    public Builder clearFeedbackResult() {
      copyOnWrite();
      instance.clearFeedbackResult();
      return this;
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
    public boolean hasMetricsResult() {
      return instance.hasMetricsResult();
    }
    @Override
    public MetricsProtos.Metrics.Result getMetricsResult() {
      return instance.getMetricsResult();
    }
    public Builder setMetricsResult(MetricsProtos.Metrics.Result value) {
      copyOnWrite();
      instance.setMetricsResult(value);
      return this;
    }
    public Builder setMetricsResult(
        MetricsProtos.Metrics.Result.Builder builderForValue) {
      copyOnWrite();
      instance.setMetricsResult(builderForValue.build());
      return this;
    }
    public Builder mergeMetricsResult(MetricsProtos.Metrics.Result value) {
      copyOnWrite();
      instance.mergeMetricsResult(value);
      return this;
    }
    public Builder clearMetricsResult() {
      copyOnWrite();
      instance.clearMetricsResult();
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Response();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        // field names and the encoded field layout read by the protobuf-lite runtime
        Object[] objects = new Object[] {
          "bitField0_", "id_", "authResult_", "lookup_", "feedbackResult_", "statusCode_",
          StatusCode.internalGetVerifier(), "metricsResult_"
        };
        String info =
            "\u0001\u0006\0\u0001\u0001\u0006\u0006\0\0\u0002\u0001\u150b\0\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u1009\u0003\u0005\u100c\u0004\u0006\u1009\u0005";
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Response> parser = PARSER;
        if (parser == null) {
          synchronized (Response.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<Response>(DEFAULT_INSTANCE);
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
        memoizedIsInitialized = arg0 != null ? (byte) 1 : (byte) 0;
        return null;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }


  private static final Response DEFAULT_INSTANCE;
  static {
    Response defaultInstance = new Response();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Response.class, defaultInstance);
  }

  public static Response getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Response> PARSER;

  public static Parser<Response> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public interface LookupOrBuilder extends
      MessageLiteOrBuilder {

    List<FileProtos.File.Result>
        getFileResultsList();
    FileProtos.File.Result getFileResults(int index);
    int getFileResultsCount();

    List<UrlProtos.Url.Result>
        getUrlResultsList();
    UrlProtos.Url.Result getUrlResults(int index);
    int getUrlResultsCount();

    List<IpProtos.Ip.Result>
        getIpResultsList();
    IpProtos.Ip.Result getIpResults(int index);
    int getIpResultsCount();

    List<UrlProtos.Url.ClientCache>
        getUrlClientCacheList();
    UrlProtos.Url.ClientCache getUrlClientCache(int index);
    int getUrlClientCacheCount();

    List<ApkProtos.Apk.Result>
        getApkResultsList();
    ApkProtos.Apk.Result getApkResults(int index);
    int getApkResultsCount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  public static final class Lookup extends
      GeneratedMessageLite<
          Lookup, Lookup.Builder> implements
      LookupOrBuilder {
    private Lookup() {
      fileResults_ = emptyProtobufList();
      urlResults_ = emptyProtobufList();
      ipResults_ = emptyProtobufList();
      urlClientCache_ = emptyProtobufList();
      apkResults_ = emptyProtobufList();
    }
    private byte memoizedIsInitialized = 2;

    public static final int FILE_RESULTS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<FileProtos.File.Result> fileResults_;
    @Override
    public List<FileProtos.File.Result> getFileResultsList() {
      return fileResults_;
    }
    public List<? extends FileProtos.File.ResultOrBuilder>
        getFileResultsOrBuilderList() {
      return fileResults_;
    }
    @Override
    public int getFileResultsCount() {
      return fileResults_.size();
    }
    @Override
    public FileProtos.File.Result getFileResults(int index) {
      return fileResults_.get(index);
    }
    public FileProtos.File.ResultOrBuilder getFileResultsOrBuilder(
        int index) {
      return fileResults_.get(index);
    }
    private void ensureFileResultsIsMutable() {
      Internal.ProtobufList<FileProtos.File.Result> tmp = fileResults_;
      if (!tmp.isModifiable()) {
        fileResults_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setFileResults(
        int index, FileProtos.File.Result value) {
      value.getClass();
      ensureFileResultsIsMutable();
      fileResults_.set(index, value);
    }
    private void addFileResults(FileProtos.File.Result value) {
      value.getClass();
      ensureFileResultsIsMutable();
      fileResults_.add(value);
    }
    private void addFileResults(
        int index, FileProtos.File.Result value) {
      value.getClass();
      ensureFileResultsIsMutable();
      fileResults_.add(index, value);
    }
    private void addAllFileResults(
        Iterable<? extends FileProtos.File.Result> values) {
      ensureFileResultsIsMutable();
      AbstractMessageLite.addAll(
          values, fileResults_);
    }
    private void clearFileResults() {
      fileResults_ = emptyProtobufList();
    }
    private void removeFileResults(int index) {
      ensureFileResultsIsMutable();
      fileResults_.remove(index);
    }

    public static final int URL_RESULTS_FIELD_NUMBER = 2;
    private Internal.ProtobufList<UrlProtos.Url.Result> urlResults_;
    @Override
    public List<UrlProtos.Url.Result> getUrlResultsList() {
      return urlResults_;
    }
    public List<? extends UrlProtos.Url.ResultOrBuilder>
        getUrlResultsOrBuilderList() {
      return urlResults_;
    }
    @Override
    public int getUrlResultsCount() {
      return urlResults_.size();
    }
    @Override
    public UrlProtos.Url.Result getUrlResults(int index) {
      return urlResults_.get(index);
    }
    public UrlProtos.Url.ResultOrBuilder getUrlResultsOrBuilder(
        int index) {
      return urlResults_.get(index);
    }
    private void ensureUrlResultsIsMutable() {
      Internal.ProtobufList<UrlProtos.Url.Result> tmp = urlResults_;
      if (!tmp.isModifiable()) {
        urlResults_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setUrlResults(
        int index, UrlProtos.Url.Result value) {
      value.getClass();
      ensureUrlResultsIsMutable();
      urlResults_.set(index, value);
    }
    private void addUrlResults(UrlProtos.Url.Result value) {
      value.getClass();
      ensureUrlResultsIsMutable();
      urlResults_.add(value);
    }
    private void addUrlResults(
        int index, UrlProtos.Url.Result value) {
      value.getClass();
      ensureUrlResultsIsMutable();
      urlResults_.add(index, value);
    }
    private void addAllUrlResults(
        Iterable<? extends UrlProtos.Url.Result> values) {
      ensureUrlResultsIsMutable();
      AbstractMessageLite.addAll(
          values, urlResults_);
    }
    private void clearUrlResults() {
      urlResults_ = emptyProtobufList();
    }
    private void removeUrlResults(int index) {
      ensureUrlResultsIsMutable();
      urlResults_.remove(index);
    }

    public static final int IP_RESULTS_FIELD_NUMBER = 3;
    private Internal.ProtobufList<IpProtos.Ip.Result> ipResults_;
    @Override
    public List<IpProtos.Ip.Result> getIpResultsList() {
      return ipResults_;
    }
    public List<? extends IpProtos.Ip.ResultOrBuilder>
        getIpResultsOrBuilderList() {
      return ipResults_;
    }
    @Override
    public int getIpResultsCount() {
      return ipResults_.size();
    }
    @Override
    public IpProtos.Ip.Result getIpResults(int index) {
      return ipResults_.get(index);
    }
    public IpProtos.Ip.ResultOrBuilder getIpResultsOrBuilder(
        int index) {
      return ipResults_.get(index);
    }
    private void ensureIpResultsIsMutable() {
      Internal.ProtobufList<IpProtos.Ip.Result> tmp = ipResults_;
      if (!tmp.isModifiable()) {
        ipResults_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setIpResults(
        int index, IpProtos.Ip.Result value) {
      value.getClass();
      ensureIpResultsIsMutable();
      ipResults_.set(index, value);
    }
    private void addIpResults(IpProtos.Ip.Result value) {
      value.getClass();
      ensureIpResultsIsMutable();
      ipResults_.add(value);
    }
    private void addIpResults(
        int index, IpProtos.Ip.Result value) {
      value.getClass();
      ensureIpResultsIsMutable();
      ipResults_.add(index, value);
    }
    private void addAllIpResults(
        Iterable<? extends IpProtos.Ip.Result> values) {
      ensureIpResultsIsMutable();
      AbstractMessageLite.addAll(
          values, ipResults_);
    }
    private void clearIpResults() {
      ipResults_ = emptyProtobufList();
    }
    private void removeIpResults(int index) {
      ensureIpResultsIsMutable();
      ipResults_.remove(index);
    }

    public static final int URL_CLIENT_CACHE_FIELD_NUMBER = 4;
    private Internal.ProtobufList<UrlProtos.Url.ClientCache> urlClientCache_;
    @Override
    public List<UrlProtos.Url.ClientCache> getUrlClientCacheList() {
      return urlClientCache_;
    }
    public List<? extends UrlProtos.Url.ClientCacheOrBuilder>
        getUrlClientCacheOrBuilderList() {
      return urlClientCache_;
    }
    @Override
    public int getUrlClientCacheCount() {
      return urlClientCache_.size();
    }
    @Override
    public UrlProtos.Url.ClientCache getUrlClientCache(int index) {
      return urlClientCache_.get(index);
    }
    public UrlProtos.Url.ClientCacheOrBuilder getUrlClientCacheOrBuilder(
        int index) {
      return urlClientCache_.get(index);
    }
    private void ensureUrlClientCacheIsMutable() {
      Internal.ProtobufList<UrlProtos.Url.ClientCache> tmp = urlClientCache_;
      if (!tmp.isModifiable()) {
        urlClientCache_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setUrlClientCache(
        int index, UrlProtos.Url.ClientCache value) {
      value.getClass();
      ensureUrlClientCacheIsMutable();
      urlClientCache_.set(index, value);
    }
    private void addUrlClientCache(UrlProtos.Url.ClientCache value) {
      value.getClass();
      ensureUrlClientCacheIsMutable();
      urlClientCache_.add(value);
    }
    private void addUrlClientCache(
        int index, UrlProtos.Url.ClientCache value) {
      value.getClass();
      ensureUrlClientCacheIsMutable();
      urlClientCache_.add(index, value);
    }
    private void addAllUrlClientCache(
        Iterable<? extends UrlProtos.Url.ClientCache> values) {
      ensureUrlClientCacheIsMutable();
      AbstractMessageLite.addAll(
          values, urlClientCache_);
    }
    private void clearUrlClientCache() {
      urlClientCache_ = emptyProtobufList();
    }
    private void removeUrlClientCache(int index) {
      ensureUrlClientCacheIsMutable();
      urlClientCache_.remove(index);
    }

    public static final int APK_RESULTS_FIELD_NUMBER = 5;
    private Internal.ProtobufList<ApkProtos.Apk.Result> apkResults_;
    @Override
    public List<ApkProtos.Apk.Result> getApkResultsList() {
      return apkResults_;
    }
    public List<? extends ApkProtos.Apk.ResultOrBuilder>
        getApkResultsOrBuilderList() {
      return apkResults_;
    }
    @Override
    public int getApkResultsCount() {
      return apkResults_.size();
    }
    @Override
    public ApkProtos.Apk.Result getApkResults(int index) {
      return apkResults_.get(index);
    }
    public ApkProtos.Apk.ResultOrBuilder getApkResultsOrBuilder(
        int index) {
      return apkResults_.get(index);
    }
    private void ensureApkResultsIsMutable() {
      Internal.ProtobufList<ApkProtos.Apk.Result> tmp = apkResults_;
      if (!tmp.isModifiable()) {
        apkResults_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setApkResults(
        int index, ApkProtos.Apk.Result value) {
      value.getClass();
      ensureApkResultsIsMutable();
      apkResults_.set(index, value);
    }
    private void addApkResults(ApkProtos.Apk.Result value) {
      value.getClass();
      ensureApkResultsIsMutable();
      apkResults_.add(value);
    }
    private void addApkResults(
        int index, ApkProtos.Apk.Result value) {
      value.getClass();
      ensureApkResultsIsMutable();
      apkResults_.add(index, value);
    }
    private void addAllApkResults(
        Iterable<? extends ApkProtos.Apk.Result> values) {
      ensureApkResultsIsMutable();
      AbstractMessageLite.addAll(
          values, apkResults_);
    }
    private void clearApkResults() {
      apkResults_ = emptyProtobufList();
    }
    private void removeApkResults(int index) {
      ensureApkResultsIsMutable();
      apkResults_.remove(index);
    }

    public static Lookup parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Lookup parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lookup parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Lookup parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lookup parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Lookup parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lookup parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Lookup parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Lookup parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Lookup parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Lookup parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Lookup parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Lookup prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Lookup, Builder> implements
        LookupOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public List<FileProtos.File.Result> getFileResultsList() {
        return Collections.unmodifiableList(
            instance.getFileResultsList());
      }
      @Override
      public int getFileResultsCount() {
        return instance.getFileResultsCount();
      }
      @Override
      public FileProtos.File.Result getFileResults(int index) {
        return instance.getFileResults(index);
      }
      public Builder setFileResults(
          int index, FileProtos.File.Result value) {
        copyOnWrite();
        instance.setFileResults(index, value);
        return this;
      }
      public Builder setFileResults(
          int index, FileProtos.File.Result.Builder builderForValue) {
        copyOnWrite();
        instance.setFileResults(index, builderForValue.build());
        return this;
      }
      public Builder addFileResults(FileProtos.File.Result value) {
        copyOnWrite();
        instance.addFileResults(value);
        return this;
      }
      public Builder addFileResults(
          int index, FileProtos.File.Result value) {
        copyOnWrite();
        instance.addFileResults(index, value);
        return this;
      }
      public Builder addFileResults(
          FileProtos.File.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addFileResults(builderForValue.build());
        return this;
      }
      public Builder addFileResults(
          int index, FileProtos.File.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addFileResults(index, builderForValue.build());
        return this;
      }
      public Builder addAllFileResults(
          Iterable<? extends FileProtos.File.Result> values) {
        copyOnWrite();
        instance.addAllFileResults(values);
        return this;
      }
      public Builder clearFileResults() {
        copyOnWrite();
        instance.clearFileResults();
        return this;
      }
      public Builder removeFileResults(int index) {
        copyOnWrite();
        instance.removeFileResults(index);
        return this;
      }

      @Override
      public List<UrlProtos.Url.Result> getUrlResultsList() {
        return Collections.unmodifiableList(
            instance.getUrlResultsList());
      }
      @Override
      public int getUrlResultsCount() {
        return instance.getUrlResultsCount();
      }
      @Override
      public UrlProtos.Url.Result getUrlResults(int index) {
        return instance.getUrlResults(index);
      }
      public Builder setUrlResults(
          int index, UrlProtos.Url.Result value) {
        copyOnWrite();
        instance.setUrlResults(index, value);
        return this;
      }
      public Builder setUrlResults(
          int index, UrlProtos.Url.Result.Builder builderForValue) {
        copyOnWrite();
        instance.setUrlResults(index, builderForValue.build());
        return this;
      }
      public Builder addUrlResults(UrlProtos.Url.Result value) {
        copyOnWrite();
        instance.addUrlResults(value);
        return this;
      }
      public Builder addUrlResults(
          int index, UrlProtos.Url.Result value) {
        copyOnWrite();
        instance.addUrlResults(index, value);
        return this;
      }
      public Builder addUrlResults(
          UrlProtos.Url.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addUrlResults(builderForValue.build());
        return this;
      }
      public Builder addUrlResults(
          int index, UrlProtos.Url.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addUrlResults(index, builderForValue.build());
        return this;
      }
      public Builder addAllUrlResults(
          Iterable<? extends UrlProtos.Url.Result> values) {
        copyOnWrite();
        instance.addAllUrlResults(values);
        return this;
      }
      public Builder clearUrlResults() {
        copyOnWrite();
        instance.clearUrlResults();
        return this;
      }
      public Builder removeUrlResults(int index) {
        copyOnWrite();
        instance.removeUrlResults(index);
        return this;
      }

      @Override
      public List<IpProtos.Ip.Result> getIpResultsList() {
        return Collections.unmodifiableList(
            instance.getIpResultsList());
      }
      @Override
      public int getIpResultsCount() {
        return instance.getIpResultsCount();
      }
      @Override
      public IpProtos.Ip.Result getIpResults(int index) {
        return instance.getIpResults(index);
      }
      public Builder setIpResults(
          int index, IpProtos.Ip.Result value) {
        copyOnWrite();
        instance.setIpResults(index, value);
        return this;
      }
      public Builder setIpResults(
          int index, IpProtos.Ip.Result.Builder builderForValue) {
        copyOnWrite();
        instance.setIpResults(index, builderForValue.build());
        return this;
      }
      public Builder addIpResults(IpProtos.Ip.Result value) {
        copyOnWrite();
        instance.addIpResults(value);
        return this;
      }
      public Builder addIpResults(
          int index, IpProtos.Ip.Result value) {
        copyOnWrite();
        instance.addIpResults(index, value);
        return this;
      }
      public Builder addIpResults(
          IpProtos.Ip.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addIpResults(builderForValue.build());
        return this;
      }
      public Builder addIpResults(
          int index, IpProtos.Ip.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addIpResults(index, builderForValue.build());
        return this;
      }
      public Builder addAllIpResults(
          Iterable<? extends IpProtos.Ip.Result> values) {
        copyOnWrite();
        instance.addAllIpResults(values);
        return this;
      }
      public Builder clearIpResults() {
        copyOnWrite();
        instance.clearIpResults();
        return this;
      }
      public Builder removeIpResults(int index) {
        copyOnWrite();
        instance.removeIpResults(index);
        return this;
      }

      @Override
      public List<UrlProtos.Url.ClientCache> getUrlClientCacheList() {
        return Collections.unmodifiableList(
            instance.getUrlClientCacheList());
      }
      @Override
      public int getUrlClientCacheCount() {
        return instance.getUrlClientCacheCount();
      }
      @Override
      public UrlProtos.Url.ClientCache getUrlClientCache(int index) {
        return instance.getUrlClientCache(index);
      }
      public Builder setUrlClientCache(
          int index, UrlProtos.Url.ClientCache value) {
        copyOnWrite();
        instance.setUrlClientCache(index, value);
        return this;
      }
      public Builder setUrlClientCache(
          int index, UrlProtos.Url.ClientCache.Builder builderForValue) {
        copyOnWrite();
        instance.setUrlClientCache(index, builderForValue.build());
        return this;
      }
      public Builder addUrlClientCache(UrlProtos.Url.ClientCache value) {
        copyOnWrite();
        instance.addUrlClientCache(value);
        return this;
      }
      public Builder addUrlClientCache(
          int index, UrlProtos.Url.ClientCache value) {
        copyOnWrite();
        instance.addUrlClientCache(index, value);
        return this;
      }
      public Builder addUrlClientCache(
          UrlProtos.Url.ClientCache.Builder builderForValue) {
        copyOnWrite();
        instance.addUrlClientCache(builderForValue.build());
        return this;
      }
      public Builder addUrlClientCache(
          int index, UrlProtos.Url.ClientCache.Builder builderForValue) {
        copyOnWrite();
        instance.addUrlClientCache(index, builderForValue.build());
        return this;
      }
      public Builder addAllUrlClientCache(
          Iterable<? extends UrlProtos.Url.ClientCache> values) {
        copyOnWrite();
        instance.addAllUrlClientCache(values);
        return this;
      }
      public Builder clearUrlClientCache() {
        copyOnWrite();
        instance.clearUrlClientCache();
        return this;
      }
      public Builder removeUrlClientCache(int index) {
        copyOnWrite();
        instance.removeUrlClientCache(index);
        return this;
      }

      @Override
      public List<ApkProtos.Apk.Result> getApkResultsList() {
        return Collections.unmodifiableList(
            instance.getApkResultsList());
      }
      @Override
      public int getApkResultsCount() {
        return instance.getApkResultsCount();
      }
      @Override
      public ApkProtos.Apk.Result getApkResults(int index) {
        return instance.getApkResults(index);
      }
      public Builder setApkResults(
          int index, ApkProtos.Apk.Result value) {
        copyOnWrite();
        instance.setApkResults(index, value);
        return this;
      }
      public Builder setApkResults(
          int index, ApkProtos.Apk.Result.Builder builderForValue) {
        copyOnWrite();
        instance.setApkResults(index, builderForValue.build());
        return this;
      }
      public Builder addApkResults(ApkProtos.Apk.Result value) {
        copyOnWrite();
        instance.addApkResults(value);
        return this;
      }
      public Builder addApkResults(
          int index, ApkProtos.Apk.Result value) {
        copyOnWrite();
        instance.addApkResults(index, value);
        return this;
      }
      public Builder addApkResults(
          ApkProtos.Apk.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addApkResults(builderForValue.build());
        return this;
      }
      public Builder addApkResults(
          int index, ApkProtos.Apk.Result.Builder builderForValue) {
        copyOnWrite();
        instance.addApkResults(index, builderForValue.build());
        return this;
      }
      public Builder addAllApkResults(
          Iterable<? extends ApkProtos.Apk.Result> values) {
        copyOnWrite();
        instance.addAllApkResults(values);
        return this;
      }
      public Builder clearApkResults() {
        copyOnWrite();
        instance.clearApkResults();
        return this;
      }
      public Builder removeApkResults(int index) {
        copyOnWrite();
        instance.removeApkResults(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Lookup();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // field names and the encoded field layout read by the protobuf-lite runtime
          Object[] objects = new Object[] {
            "fileResults_", FileProtos.File.Result.class,
            "urlResults_", UrlProtos.Url.Result.class,
            "ipResults_", IpProtos.Ip.Result.class,
            "urlClientCache_", UrlProtos.Url.ClientCache.class,
            "apkResults_", ApkProtos.Apk.Result.class
          };
          String info =
              "\u0001\u0005\0\0\u0001\u0005\u0005\0\u0005\u0005\u0001\u041b\u0002\u041b\u0003\u041b\u0004\u041b\u0005\u041b";
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Lookup> parser = PARSER;
          if (parser == null) {
            synchronized (Lookup.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Lookup>(DEFAULT_INSTANCE);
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
          memoizedIsInitialized = arg0 != null ? (byte) 1 : (byte) 0;
          return null;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }


    private static final Lookup DEFAULT_INSTANCE;
    static {
      Lookup defaultInstance = new Lookup();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Lookup.class, defaultInstance);
    }

    public static Lookup getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Lookup> PARSER;

    public static Parser<Lookup> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}

public interface ResponseOrBuilder extends
    MessageLiteOrBuilder {

  boolean hasId();
  int getId();

  boolean hasAuthResult();
  AuthProtos.Auth.Result getAuthResult();

  boolean hasLookup();
  Response.Lookup getLookup();

  boolean hasFeedbackResult();
  FeedbackProtos.Feedback.Result getFeedbackResult();

  boolean hasStatusCode();
  Response.StatusCode getStatusCode();

  boolean hasMetricsResult();
  MetricsProtos.Metrics.Result getMetricsResult();

  @Override
  MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}

public static final class Request extends
    GeneratedMessageLite<
        Request, Request.Builder> implements
    RequestOrBuilder {
  private Request() {
    protocolVersion_ = 1798241663;
  }

  public enum ProtocolVersion
      implements Internal.EnumLite {
    VERSION_1_0_0(1798241663),
    VERSION_1_1_0(962374742),
    VERSION_1_1_1(364200347),
    VERSION_1_2_0(916310909),
    VERSION_1_3_0(55804743),
    VERSION_1_3_1(1004842537),
    VERSION_1_3_2(1634659418),
    VERSION_1_4_0(503307768),
    ;

    public static final int VERSION_1_0_0_VALUE = 1798241663;
    public static final int VERSION_1_1_0_VALUE = 962374742;
    public static final int VERSION_1_1_1_VALUE = 364200347;
    public static final int VERSION_1_2_0_VALUE = 916310909;
    public static final int VERSION_1_3_0_VALUE = 55804743;
    public static final int VERSION_1_3_1_VALUE = 1004842537;
    public static final int VERSION_1_3_2_VALUE = 1634659418;
    public static final int VERSION_1_4_0_VALUE = 503307768;


    @Override
    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ProtocolVersion valueOf(int value) {
      return forNumber(value);
    }

    public static ProtocolVersion forNumber(int value) {
      switch (value) {
        case 364200347: return VERSION_1_1_1;
        case 503307768: return VERSION_1_4_0;
        case 916310909: return VERSION_1_2_0;
        case 962374742: return VERSION_1_1_0;
        case 1004842537: return VERSION_1_3_1;
        case 1634659418: return VERSION_1_3_2;
        case 1798241663: return VERSION_1_0_0;
        case 55804743: return VERSION_1_3_0;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ProtocolVersion>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        ProtocolVersion> internalValueMap =
          new Internal.EnumLiteMap<ProtocolVersion>() {
            @Override
            public ProtocolVersion findValueByNumber(int number) {
              return ProtocolVersion.forNumber(number);
            }
          };

    public static Internal.EnumVerifier
        internalGetVerifier() {
      return ProtocolVersionVerifier.INSTANCE;
    }

    private static final class ProtocolVersionVerifier implements
         Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new ProtocolVersionVerifier();
            @Override
            public boolean isInRange(int number) {
              return ProtocolVersion.forNumber(number) != null;
            }
          }

    private final int value;

    private ProtocolVersion(int value) {
      this.value = value;
    }
  }

  private int bitField0_;
  private byte memoizedIsInitialized = 2;

  public static final int PROTOCOL_VERSION_FIELD_NUMBER = 1;
  private int protocolVersion_;
  @Override
  public boolean hasProtocolVersion() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  @Override
  public ProtocolVersion getProtocolVersion() {
    ProtocolVersion result = ProtocolVersion.forNumber(protocolVersion_);
    return result == null ? ProtocolVersion.VERSION_1_0_0 : result;
  }
  private void setProtocolVersion(ProtocolVersion value) {
    protocolVersion_ = value.getNumber();
    bitField0_ |= 0x00000001;
  }
  private void clearProtocolVersion() {
    bitField0_ = (bitField0_ & ~0x00000001);
    protocolVersion_ = 1798241663;
  }

  public static final int ID_FIELD_NUMBER = 2;
  private int id_;
  @Override
  public boolean hasId() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  @Override
  public int getId() {
    return id_;
  }
  private void setId(int value) {
    bitField0_ |= 0x00000002;
    id_ = value;
  }
  private void clearId() {
    bitField0_ = (bitField0_ & ~0x00000002);
    id_ = 0;
  }

  public static final int CREDENTIALS_FIELD_NUMBER = 3;
  private AuthProtos.Auth.Credentials credentials_;
  @Override
  public boolean hasCredentials() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  @Override
  public AuthProtos.Auth.Credentials getCredentials() {
    return credentials_ == null ? AuthProtos.Auth.Credentials.getDefaultInstance() : credentials_;
  }
  private void setCredentials(AuthProtos.Auth.Credentials value) {
    value.getClass();
    credentials_ = value;
    bitField0_ |= 0x00000004;
  }
  @SuppressWarnings("unchecked")
  private void mergeCredentials(AuthProtos.Auth.Credentials value) {
    value.getClass();
    if (credentials_ != null &&
        credentials_ != AuthProtos.Auth.Credentials.getDefaultInstance()) {
      credentials_ =
        AuthProtos.Auth.Credentials.newBuilder(credentials_).mergeFrom(value).buildPartial();
    } else {
      credentials_ = value;
    }
    bitField0_ |= 0x00000004;
  }
  private void clearCredentials() {
    credentials_ = null;
    bitField0_ = (bitField0_ & ~0x00000004);
  }

  public static final int PRODUCT_INFO_FIELD_NUMBER = 4;
  private ProductProtos.ProductInfo productInfo_;
  @Override
  public boolean hasProductInfo() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  @Override
  public ProductProtos.ProductInfo getProductInfo() {
    return productInfo_ == null ? ProductProtos.ProductInfo.getDefaultInstance() : productInfo_;
  }
  private void setProductInfo(ProductProtos.ProductInfo value) {
    value.getClass();
    productInfo_ = value;
    bitField0_ |= 0x00000008;
  }
  @SuppressWarnings("unchecked")
  private void mergeProductInfo(ProductProtos.ProductInfo value) {
    value.getClass();
    if (productInfo_ != null &&
        productInfo_ != ProductProtos.ProductInfo.getDefaultInstance()) {
      productInfo_ =
        ProductProtos.ProductInfo.newBuilder(productInfo_).mergeFrom(value).buildPartial();
    } else {
      productInfo_ = value;
    }
    bitField0_ |= 0x00000008;
  }
  private void clearProductInfo() {
    productInfo_ = null;
    bitField0_ = (bitField0_ & ~0x00000008);
  }

  public static final int LOOKUP_FIELD_NUMBER = 5;
  private Lookup lookup_;
  @Override
  public boolean hasLookup() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  @Override
  public Lookup getLookup() {
    return lookup_ == null ? Lookup.getDefaultInstance() : lookup_;
  }
  private void setLookup(Lookup value) {
    value.getClass();
    lookup_ = value;
    bitField0_ |= 0x00000010;
  }
  @SuppressWarnings("unchecked")
  private void mergeLookup(Lookup value) {
    value.getClass();
    if (lookup_ != null &&
        lookup_ != Lookup.getDefaultInstance()) {
      lookup_ =
        Lookup.newBuilder(lookup_).mergeFrom(value).buildPartial();
    } else {
      lookup_ = value;
    }
    bitField0_ |= 0x00000010;
  }
  private void clearLookup() {
    lookup_ = null;
    bitField0_ = (bitField0_ & ~0x00000010);
  }

  public static final int FEEDBACK_DATA_FIELD_NUMBER = 6;
  private FeedbackProtos.Feedback.Data feedbackData_;
  @Override
  public boolean hasFeedbackData() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  @Override
  public FeedbackProtos.Feedback.Data getFeedbackData() {
    return feedbackData_ == null ? FeedbackProtos.Feedback.Data.getDefaultInstance() : feedbackData_;
  }
  private void setFeedbackData(FeedbackProtos.Feedback.Data value) {
    value.getClass();
    feedbackData_ = value;
    bitField0_ |= 0x00000020;
  }
  @SuppressWarnings("unchecked")
  private void mergeFeedbackData(FeedbackProtos.Feedback.Data value) {
    value.getClass();
    if (feedbackData_ != null &&
        feedbackData_ != FeedbackProtos.Feedback.Data.getDefaultInstance()) {
      feedbackData_ =
        FeedbackProtos.Feedback.Data.newBuilder(feedbackData_).mergeFrom(value).buildPartial();
    } else {
      feedbackData_ = value;
    }
    bitField0_ |= 0x00000020;
  }
  private void clearFeedbackData() {
    feedbackData_ = null;
    bitField0_ = (bitField0_ & ~0x00000020);
  }

  public static final int METRICS_DATA_FIELD_NUMBER = 7;
  private MetricsProtos.Metrics.Data metricsData_;
  @Override
  public boolean hasMetricsData() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  @Override
  public MetricsProtos.Metrics.Data getMetricsData() {
    return metricsData_ == null ? MetricsProtos.Metrics.Data.getDefaultInstance() : metricsData_;
  }
  private void setMetricsData(MetricsProtos.Metrics.Data value) {
    value.getClass();
    metricsData_ = value;
    bitField0_ |= 0x00000040;
  }
  @SuppressWarnings("unchecked")
  private void mergeMetricsData(MetricsProtos.Metrics.Data value) {
    value.getClass();
    if (metricsData_ != null &&
        metricsData_ != MetricsProtos.Metrics.Data.getDefaultInstance()) {
      metricsData_ =
        MetricsProtos.Metrics.Data.newBuilder(metricsData_).mergeFrom(value).buildPartial();
    } else {
      metricsData_ = value;
    }
    bitField0_ |= 0x00000040;
  }
  private void clearMetricsData() {
    metricsData_ = null;
    bitField0_ = (bitField0_ & ~0x00000040);
  }

  public static Request parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Request parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Request parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Request parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Request parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Request parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Request parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Request parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Request parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Request parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Request parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Request parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Request prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Request, Builder> implements
      RequestOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public boolean hasProtocolVersion() {
      return instance.hasProtocolVersion();
    }
    @Override
    public ProtocolVersion getProtocolVersion() {
      return instance.getProtocolVersion();
    }
    public Builder setProtocolVersion(ProtocolVersion value) {
      copyOnWrite();
      instance.setProtocolVersion(value);
      return this;
    }
    public Builder clearProtocolVersion() {
      copyOnWrite();
      instance.clearProtocolVersion();
      return this;
    }

    @Override
    public boolean hasId() {
      return instance.hasId();
    }
    @Override
    public int getId() {
      return instance.getId();
    }
    public Builder setId(int value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }

    @Override
    public boolean hasCredentials() {
      return instance.hasCredentials();
    }
    @Override
    public AuthProtos.Auth.Credentials getCredentials() {
      return instance.getCredentials();
    }
    public Builder setCredentials(AuthProtos.Auth.Credentials value) {
      copyOnWrite();
      instance.setCredentials(value);
      return this;
    }
    public Builder setCredentials(
        AuthProtos.Auth.Credentials.Builder builderForValue) {
      copyOnWrite();
      instance.setCredentials(builderForValue.build());
      return this;
    }
    public Builder mergeCredentials(AuthProtos.Auth.Credentials value) {
      copyOnWrite();
      instance.mergeCredentials(value);
      return this;
    }
    public Builder clearCredentials() {
      copyOnWrite();
      instance.clearCredentials();
      return this;
    }

    @Override
    public boolean hasProductInfo() {
      return instance.hasProductInfo();
    }
    @Override
    public ProductProtos.ProductInfo getProductInfo() {
      return instance.getProductInfo();
    }
    public Builder setProductInfo(ProductProtos.ProductInfo value) {
      copyOnWrite();
      instance.setProductInfo(value);
      return this;
    }
    public Builder setProductInfo(
        ProductProtos.ProductInfo.Builder builderForValue) {
      copyOnWrite();
      instance.setProductInfo(builderForValue.build());
      return this;
    }
    public Builder mergeProductInfo(ProductProtos.ProductInfo value) {
      copyOnWrite();
      instance.mergeProductInfo(value);
      return this;
    }
    public Builder clearProductInfo() {
      copyOnWrite();
      instance.clearProductInfo();
      return this;
    }

    @Override
    public boolean hasLookup() {
      return instance.hasLookup();
    }
    @Override
    public Lookup getLookup() {
      return instance.getLookup();
    }
    public Builder setLookup(Lookup value) {
      copyOnWrite();
      instance.setLookup(value);
      return this;
    }
    public Builder setLookup(
        Lookup.Builder builderForValue) {
      copyOnWrite();
      instance.setLookup(builderForValue.build());
      return this;
    }
    public Builder mergeLookup(Lookup value) {
      copyOnWrite();
      instance.mergeLookup(value);
      return this;
    }
    public Builder clearLookup() {
      copyOnWrite();
      instance.clearLookup();
      return this;
    }

    @Override
    public boolean hasFeedbackData() {
      return instance.hasFeedbackData();
    }
    @Override
    public FeedbackProtos.Feedback.Data getFeedbackData() {
      return instance.getFeedbackData();
    }
    public Builder setFeedbackData(FeedbackProtos.Feedback.Data value) {
      copyOnWrite();
      instance.setFeedbackData(value);
      return this;
    }
    public Builder setFeedbackData(
        FeedbackProtos.Feedback.Data.Builder builderForValue) {
      copyOnWrite();
      instance.setFeedbackData(builderForValue.build());
      return this;
    }
    public Builder mergeFeedbackData(FeedbackProtos.Feedback.Data value) {
      copyOnWrite();
      instance.mergeFeedbackData(value);
      return this;
    }
    public Builder clearFeedbackData() {
      copyOnWrite();
      instance.clearFeedbackData();
      return this;
    }

    @Override
    public boolean hasMetricsData() {
      return instance.hasMetricsData();
    }
    @Override
    public MetricsProtos.Metrics.Data getMetricsData() {
      return instance.getMetricsData();
    }
    public Builder setMetricsData(MetricsProtos.Metrics.Data value) {
      copyOnWrite();
      instance.setMetricsData(value);
      return this;
    }
    public Builder setMetricsData(
        MetricsProtos.Metrics.Data.Builder builderForValue) {
      copyOnWrite();
      instance.setMetricsData(builderForValue.build());
      return this;
    }
    public Builder mergeMetricsData(MetricsProtos.Metrics.Data value) {
      copyOnWrite();
      instance.mergeMetricsData(value);
      return this;
    }
    public Builder clearMetricsData() {
      copyOnWrite();
      instance.clearMetricsData();
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Request();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        // field names and the encoded field layout read by the protobuf-lite runtime
        Object[] objects = new Object[] {
          "bitField0_", "protocolVersion_", ProtocolVersion.internalGetVerifier(), "id_",
          "credentials_", "productInfo_", "lookup_", "feedbackData_", "metricsData_"
        };
        String info =
            "\u0001\u0007\0\u0001\u0001\u0007\u0007\0\0\u0006\u0001\u150c\0\u0002\u150b\u0001\u0003\u1509\u0002\u0004\u1509\u0003\u0005\u1409\u0004\u0006\u1409\u0005\u0007\u1009\u0006";
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Request> parser = PARSER;
        if (parser == null) {
          synchronized (Request.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<Request>(DEFAULT_INSTANCE);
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
        memoizedIsInitialized = arg0 != null ? (byte) 1 : (byte) 0;
        return null;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }


  public interface LookupOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasPriority();
    Lookup.Priority getPriority();

    List<FileProtos.File.Query>
        getFileQueriesList();
    FileProtos.File.Query getFileQueries(int index);
    int getFileQueriesCount();

    List<UrlProtos.Url.Query>
        getUrlQueriesList();
    UrlProtos.Url.Query getUrlQueries(int index);
    int getUrlQueriesCount();

    List<IpProtos.Ip.Query>
        getIpQueriesList();
    IpProtos.Ip.Query getIpQueries(int index);
    int getIpQueriesCount();

    List<ApkProtos.Apk.Query>
        getApkQueriesList();
    ApkProtos.Apk.Query getApkQueries(int index);
    int getApkQueriesCount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  public static final class Lookup extends
      GeneratedMessageLite<
          Lookup, Lookup.Builder> implements
      LookupOrBuilder {
    private Lookup() {
      priority_ = 1;
      fileQueries_ = emptyProtobufList();
      urlQueries_ = emptyProtobufList();
      ipQueries_ = emptyProtobufList();
      apkQueries_ = emptyProtobufList();
    }

    public enum Priority
        implements Internal.EnumLite {
      NORMAL(1),
      HIGH(2),
      ;

      public static final int NORMAL_VALUE = 1;
      public static final int HIGH_VALUE = 2;


      @Override
      public final int getNumber() { return value; }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Priority valueOf(int value) {
        return forNumber(value);
      }

      public static Priority forNumber(int value) {
        switch (value) {
          case 1: return NORMAL;
          case 2: return HIGH;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Priority>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          Priority> internalValueMap =
            new Internal.EnumLiteMap<Priority>() {
              @Override
              public Priority findValueByNumber(int number) {
                return Priority.forNumber(number);
              }
            };

      public static Internal.EnumVerifier
          internalGetVerifier() {
        return PriorityVerifier.INSTANCE;
      }

      private static final class PriorityVerifier implements
           Internal.EnumVerifier {
              static final Internal.EnumVerifier INSTANCE = new PriorityVerifier();
              @Override
              public boolean isInRange(int number) {
                return Priority.forNumber(number) != null;
              }
            }

      private final int value;

      private Priority(int value) {
        this.value = value;
      }
    }

    private int bitField0_;
    private byte memoizedIsInitialized = 2;

    public static final int PRIORITY_FIELD_NUMBER = 1;
    private int priority_;
    @Override
    public boolean hasPriority() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public Priority getPriority() {
      Priority result = Priority.forNumber(priority_);
      return result == null ? Priority.NORMAL : result;
    }
    private void setPriority(Priority value) {
      priority_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    private void clearPriority() {
      bitField0_ = (bitField0_ & ~0x00000001);
      priority_ = 1;
    }

    public static final int FILE_QUERIES_FIELD_NUMBER = 2;
    private Internal.ProtobufList<FileProtos.File.Query> fileQueries_;
    @Override
    public List<FileProtos.File.Query> getFileQueriesList() {
      return fileQueries_;
    }
    public List<? extends FileProtos.File.QueryOrBuilder>
        getFileQueriesOrBuilderList() {
      return fileQueries_;
    }
    @Override
    public int getFileQueriesCount() {
      return fileQueries_.size();
    }
    @Override
    public FileProtos.File.Query getFileQueries(int index) {
      return fileQueries_.get(index);
    }
    public FileProtos.File.QueryOrBuilder getFileQueriesOrBuilder(
        int index) {
      return fileQueries_.get(index);
    }
    private void ensureFileQueriesIsMutable() {
      Internal.ProtobufList<FileProtos.File.Query> tmp = fileQueries_;
      if (!tmp.isModifiable()) {
        fileQueries_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setFileQueries(
        int index, FileProtos.File.Query value) {
      value.getClass();
      ensureFileQueriesIsMutable();
      fileQueries_.set(index, value);
    }
    private void addFileQueries(FileProtos.File.Query value) {
      value.getClass();
      ensureFileQueriesIsMutable();
      fileQueries_.add(value);
    }
    private void addFileQueries(
        int index, FileProtos.File.Query value) {
      value.getClass();
      ensureFileQueriesIsMutable();
      fileQueries_.add(index, value);
    }
    private void addAllFileQueries(
        Iterable<? extends FileProtos.File.Query> values) {
      ensureFileQueriesIsMutable();
      AbstractMessageLite.addAll(
          values, fileQueries_);
    }
    private void clearFileQueries() {
      fileQueries_ = emptyProtobufList();
    }
    private void removeFileQueries(int index) {
      ensureFileQueriesIsMutable();
      fileQueries_.remove(index);
    }

    public static final int URL_QUERIES_FIELD_NUMBER = 3;
    private Internal.ProtobufList<UrlProtos.Url.Query> urlQueries_;
    @Override
    public List<UrlProtos.Url.Query> getUrlQueriesList() {
      return urlQueries_;
    }
    public List<? extends UrlProtos.Url.QueryOrBuilder>
        getUrlQueriesOrBuilderList() {
      return urlQueries_;
    }
    @Override
    public int getUrlQueriesCount() {
      return urlQueries_.size();
    }
    @Override
    public UrlProtos.Url.Query getUrlQueries(int index) {
      return urlQueries_.get(index);
    }
    public UrlProtos.Url.QueryOrBuilder getUrlQueriesOrBuilder(
        int index) {
      return urlQueries_.get(index);
    }
    private void ensureUrlQueriesIsMutable() {
      Internal.ProtobufList<UrlProtos.Url.Query> tmp = urlQueries_;
      if (!tmp.isModifiable()) {
        urlQueries_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setUrlQueries(
        int index, UrlProtos.Url.Query value) {
      value.getClass();
      ensureUrlQueriesIsMutable();
      urlQueries_.set(index, value);
    }
    private void addUrlQueries(UrlProtos.Url.Query value) {
      value.getClass();
      ensureUrlQueriesIsMutable();
      urlQueries_.add(value);
    }
    private void addUrlQueries(
        int index, UrlProtos.Url.Query value) {
      value.getClass();
      ensureUrlQueriesIsMutable();
      urlQueries_.add(index, value);
    }
    private void addAllUrlQueries(
        Iterable<? extends UrlProtos.Url.Query> values) {
      ensureUrlQueriesIsMutable();
      AbstractMessageLite.addAll(
          values, urlQueries_);
    }
    private void clearUrlQueries() {
      urlQueries_ = emptyProtobufList();
    }
    private void removeUrlQueries(int index) {
      ensureUrlQueriesIsMutable();
      urlQueries_.remove(index);
    }

    public static final int IP_QUERIES_FIELD_NUMBER = 4;
    private Internal.ProtobufList<IpProtos.Ip.Query> ipQueries_;
    @Override
    public List<IpProtos.Ip.Query> getIpQueriesList() {
      return ipQueries_;
    }
    public List<? extends IpProtos.Ip.QueryOrBuilder>
        getIpQueriesOrBuilderList() {
      return ipQueries_;
    }
    @Override
    public int getIpQueriesCount() {
      return ipQueries_.size();
    }
    @Override
    public IpProtos.Ip.Query getIpQueries(int index) {
      return ipQueries_.get(index);
    }
    public IpProtos.Ip.QueryOrBuilder getIpQueriesOrBuilder(
        int index) {
      return ipQueries_.get(index);
    }
    private void ensureIpQueriesIsMutable() {
      Internal.ProtobufList<IpProtos.Ip.Query> tmp = ipQueries_;
      if (!tmp.isModifiable()) {
        ipQueries_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setIpQueries(
        int index, IpProtos.Ip.Query value) {
      value.getClass();
      ensureIpQueriesIsMutable();
      ipQueries_.set(index, value);
    }
    private void addIpQueries(IpProtos.Ip.Query value) {
      value.getClass();
      ensureIpQueriesIsMutable();
      ipQueries_.add(value);
    }
    private void addIpQueries(
        int index, IpProtos.Ip.Query value) {
      value.getClass();
      ensureIpQueriesIsMutable();
      ipQueries_.add(index, value);
    }
    private void addAllIpQueries(
        Iterable<? extends IpProtos.Ip.Query> values) {
      ensureIpQueriesIsMutable();
      AbstractMessageLite.addAll(
          values, ipQueries_);
    }
    private void clearIpQueries() {
      ipQueries_ = emptyProtobufList();
    }
    private void removeIpQueries(int index) {
      ensureIpQueriesIsMutable();
      ipQueries_.remove(index);
    }

    public static final int APK_QUERIES_FIELD_NUMBER = 5;
    private Internal.ProtobufList<ApkProtos.Apk.Query> apkQueries_;
    @Override
    public List<ApkProtos.Apk.Query> getApkQueriesList() {
      return apkQueries_;
    }
    public List<? extends ApkProtos.Apk.QueryOrBuilder>
        getApkQueriesOrBuilderList() {
      return apkQueries_;
    }
    @Override
    public int getApkQueriesCount() {
      return apkQueries_.size();
    }
    @Override
    public ApkProtos.Apk.Query getApkQueries(int index) {
      return apkQueries_.get(index);
    }
    public ApkProtos.Apk.QueryOrBuilder getApkQueriesOrBuilder(
        int index) {
      return apkQueries_.get(index);
    }
    private void ensureApkQueriesIsMutable() {
      Internal.ProtobufList<ApkProtos.Apk.Query> tmp = apkQueries_;
      if (!tmp.isModifiable()) {
        apkQueries_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void setApkQueries(
        int index, ApkProtos.Apk.Query value) {
      value.getClass();
      ensureApkQueriesIsMutable();
      apkQueries_.set(index, value);
    }
    private void addApkQueries(ApkProtos.Apk.Query value) {
      value.getClass();
      ensureApkQueriesIsMutable();
      apkQueries_.add(value);
    }
    private void addApkQueries(
        int index, ApkProtos.Apk.Query value) {
      value.getClass();
      ensureApkQueriesIsMutable();
      apkQueries_.add(index, value);
    }
    private void addAllApkQueries(
        Iterable<? extends ApkProtos.Apk.Query> values) {
      ensureApkQueriesIsMutable();
      AbstractMessageLite.addAll(
          values, apkQueries_);
    }
    private void clearApkQueries() {
      apkQueries_ = emptyProtobufList();
    }
    private void removeApkQueries(int index) {
      ensureApkQueriesIsMutable();
      apkQueries_.remove(index);
    }

    public static Lookup parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Lookup parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lookup parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Lookup parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lookup parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Lookup parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lookup parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Lookup parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Lookup parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Lookup parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Lookup parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Lookup parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Lookup prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Lookup, Builder> implements
        LookupOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasPriority() {
        return instance.hasPriority();
      }
      @Override
      public Priority getPriority() {
        return instance.getPriority();
      }
      public Builder setPriority(Priority value) {
        copyOnWrite();
        instance.setPriority(value);
        return this;
      }
      public Builder clearPriority() {
        copyOnWrite();
        instance.clearPriority();
        return this;
      }

      @Override
      public List<FileProtos.File.Query> getFileQueriesList() {
        return Collections.unmodifiableList(
            instance.getFileQueriesList());
      }
      @Override
      public int getFileQueriesCount() {
        return instance.getFileQueriesCount();
      }
      @Override
      public FileProtos.File.Query getFileQueries(int index) {
        return instance.getFileQueries(index);
      }
      public Builder setFileQueries(
          int index, FileProtos.File.Query value) {
        copyOnWrite();
        instance.setFileQueries(index, value);
        return this;
      }
      public Builder setFileQueries(
          int index, FileProtos.File.Query.Builder builderForValue) {
        copyOnWrite();
        instance.setFileQueries(index, builderForValue.build());
        return this;
      }
      public Builder addFileQueries(FileProtos.File.Query value) {
        copyOnWrite();
        instance.addFileQueries(value);
        return this;
      }
      public Builder addFileQueries(
          int index, FileProtos.File.Query value) {
        copyOnWrite();
        instance.addFileQueries(index, value);
        return this;
      }
      public Builder addFileQueries(
          FileProtos.File.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addFileQueries(builderForValue.build());
        return this;
      }
      public Builder addFileQueries(
          int index, FileProtos.File.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addFileQueries(index, builderForValue.build());
        return this;
      }
      public Builder addAllFileQueries(
          Iterable<? extends FileProtos.File.Query> values) {
        copyOnWrite();
        instance.addAllFileQueries(values);
        return this;
      }
      public Builder clearFileQueries() {
        copyOnWrite();
        instance.clearFileQueries();
        return this;
      }
      public Builder removeFileQueries(int index) {
        copyOnWrite();
        instance.removeFileQueries(index);
        return this;
      }

      @Override
      public List<UrlProtos.Url.Query> getUrlQueriesList() {
        return Collections.unmodifiableList(
            instance.getUrlQueriesList());
      }
      @Override
      public int getUrlQueriesCount() {
        return instance.getUrlQueriesCount();
      }
      @Override
      public UrlProtos.Url.Query getUrlQueries(int index) {
        return instance.getUrlQueries(index);
      }
      public Builder setUrlQueries(
          int index, UrlProtos.Url.Query value) {
        copyOnWrite();
        instance.setUrlQueries(index, value);
        return this;
      }
      public Builder setUrlQueries(
          int index, UrlProtos.Url.Query.Builder builderForValue) {
        copyOnWrite();
        instance.setUrlQueries(index, builderForValue.build());
        return this;
      }
      public Builder addUrlQueries(UrlProtos.Url.Query value) {
        copyOnWrite();
        instance.addUrlQueries(value);
        return this;
      }
      public Builder addUrlQueries(
          int index, UrlProtos.Url.Query value) {
        copyOnWrite();
        instance.addUrlQueries(index, value);
        return this;
      }
      public Builder addUrlQueries(
          UrlProtos.Url.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addUrlQueries(builderForValue.build());
        return this;
      }
      public Builder addUrlQueries(
          int index, UrlProtos.Url.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addUrlQueries(index, builderForValue.build());
        return this;
      }
      public Builder addAllUrlQueries(
          Iterable<? extends UrlProtos.Url.Query> values) {
        copyOnWrite();
        instance.addAllUrlQueries(values);
        return this;
      }
      public Builder clearUrlQueries() {
        copyOnWrite();
        instance.clearUrlQueries();
        return this;
      }
      public Builder removeUrlQueries(int index) {
        copyOnWrite();
        instance.removeUrlQueries(index);
        return this;
      }

      @Override
      public List<IpProtos.Ip.Query> getIpQueriesList() {
        return Collections.unmodifiableList(
            instance.getIpQueriesList());
      }
      @Override
      public int getIpQueriesCount() {
        return instance.getIpQueriesCount();
      }
      @Override
      public IpProtos.Ip.Query getIpQueries(int index) {
        return instance.getIpQueries(index);
      }
      public Builder setIpQueries(
          int index, IpProtos.Ip.Query value) {
        copyOnWrite();
        instance.setIpQueries(index, value);
        return this;
      }
      public Builder setIpQueries(
          int index, IpProtos.Ip.Query.Builder builderForValue) {
        copyOnWrite();
        instance.setIpQueries(index, builderForValue.build());
        return this;
      }
      public Builder addIpQueries(IpProtos.Ip.Query value) {
        copyOnWrite();
        instance.addIpQueries(value);
        return this;
      }
      public Builder addIpQueries(
          int index, IpProtos.Ip.Query value) {
        copyOnWrite();
        instance.addIpQueries(index, value);
        return this;
      }
      public Builder addIpQueries(
          IpProtos.Ip.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addIpQueries(builderForValue.build());
        return this;
      }
      public Builder addIpQueries(
          int index, IpProtos.Ip.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addIpQueries(index, builderForValue.build());
        return this;
      }
      public Builder addAllIpQueries(
          Iterable<? extends IpProtos.Ip.Query> values) {
        copyOnWrite();
        instance.addAllIpQueries(values);
        return this;
      }
      public Builder clearIpQueries() {
        copyOnWrite();
        instance.clearIpQueries();
        return this;
      }
      public Builder removeIpQueries(int index) {
        copyOnWrite();
        instance.removeIpQueries(index);
        return this;
      }

      @Override
      public List<ApkProtos.Apk.Query> getApkQueriesList() {
        return Collections.unmodifiableList(
            instance.getApkQueriesList());
      }
      @Override
      public int getApkQueriesCount() {
        return instance.getApkQueriesCount();
      }
      @Override
      public ApkProtos.Apk.Query getApkQueries(int index) {
        return instance.getApkQueries(index);
      }
      public Builder setApkQueries(
          int index, ApkProtos.Apk.Query value) {
        copyOnWrite();
        instance.setApkQueries(index, value);
        return this;
      }
      public Builder setApkQueries(
          int index, ApkProtos.Apk.Query.Builder builderForValue) {
        copyOnWrite();
        instance.setApkQueries(index, builderForValue.build());
        return this;
      }
      public Builder addApkQueries(ApkProtos.Apk.Query value) {
        copyOnWrite();
        instance.addApkQueries(value);
        return this;
      }
      public Builder addApkQueries(
          int index, ApkProtos.Apk.Query value) {
        copyOnWrite();
        instance.addApkQueries(index, value);
        return this;
      }
      public Builder addApkQueries(
          ApkProtos.Apk.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addApkQueries(builderForValue.build());
        return this;
      }
      public Builder addApkQueries(
          int index, ApkProtos.Apk.Query.Builder builderForValue) {
        copyOnWrite();
        instance.addApkQueries(index, builderForValue.build());
        return this;
      }
      public Builder addAllApkQueries(
          Iterable<? extends ApkProtos.Apk.Query> values) {
        copyOnWrite();
        instance.addAllApkQueries(values);
        return this;
      }
      public Builder clearApkQueries() {
        copyOnWrite();
        instance.clearApkQueries();
        return this;
      }
      public Builder removeApkQueries(int index) {
        copyOnWrite();
        instance.removeApkQueries(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Lookup();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          // field names and the encoded field layout read by the protobuf-lite runtime
          Object[] objects = new Object[] {
            "bitField0_", "priority_", Priority.internalGetVerifier(),
            "fileQueries_", FileProtos.File.Query.class,
            "urlQueries_", UrlProtos.Url.Query.class,
            "ipQueries_", IpProtos.Ip.Query.class,
            "apkQueries_", ApkProtos.Apk.Query.class
          };
          String info =
              "\u0001\u0005\0\u0001\u0001\u0005\u0005\0\u0004\u0004\u0001\u100c\0\u0002\u041b\u0003\u041b\u0004\u041b\u0005\u041b";
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Lookup> parser = PARSER;
          if (parser == null) {
            synchronized (Lookup.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Lookup>(DEFAULT_INSTANCE);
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
          memoizedIsInitialized = arg0 != null ? (byte) 1 : (byte) 0;
          return null;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }


    private static final Lookup DEFAULT_INSTANCE;
    static {
      Lookup defaultInstance = new Lookup();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Lookup.class, defaultInstance);
    }

    public static Lookup getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Lookup> PARSER;

    public static Parser<Lookup> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  private static final Request DEFAULT_INSTANCE;
  static {
    Request defaultInstance = new Request();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Request.class, defaultInstance);
  }

  public static Request getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Request> PARSER;

  public static Parser<Request> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

public interface RequestOrBuilder extends
    MessageLiteOrBuilder {

  boolean hasProtocolVersion();
  Request.ProtocolVersion getProtocolVersion();

  boolean hasId();
  int getId();

  boolean hasCredentials();
  AuthProtos.Auth.Credentials getCredentials();

  boolean hasProductInfo();
  ProductProtos.ProductInfo getProductInfo();

  boolean hasLookup();
  Request.Lookup getLookup();

  boolean hasFeedbackData();
  FeedbackProtos.Feedback.Data getFeedbackData();

  boolean hasMetricsData();
  MetricsProtos.Metrics.Data getMetricsData();

  @Override
  MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}

}
