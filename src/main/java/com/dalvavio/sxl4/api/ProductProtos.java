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

public final class ProductProtos {

  private ProductProtos() {}

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {}

  /**
   * Product information: product id, scan type, management mode, product version and OS version.
   */
  public static final class ProductInfo extends
      GeneratedMessageLite<
          ProductInfo, ProductInfo.Builder> implements
      ProductInfoOrBuilder {
    private ProductInfo() {}

    /**
     * Product ID
     */
    public enum ProductId
        implements Internal.EnumLite {
	/**
	 * SAV Windows
	 */
	SAV_WIN(1),
	/**
	 * SAV Mac
	 */
	SAV_MAC(2),
	/**
	 * SAV Linux
	 */
	SAV_LINUX(3),
	/**
	 * SAV Unix
	 */
	SAV_UNIX(4),
	/**
	 * SAV Mobile
	 */
	SAV_MOBILE(5),
	/**
	 * Web Appliance
	 */
	WEB_APPLIANCE(6),
	/**
	 * Mail products
	 */
	EMAIL_PRODUCTS(7),
	UTM(8),
	SVRT(9),
	INTERNAL(10),
	SSP(11),
	WAP(12),
	/**
	 * Home Windows
	 */
	HOME_WIN(13),
	/**
	 * Home Mac
	 */
	HOME_MAC(14),
	/**
	 * Sav server
	 */
	SAV_SERVER(15),
	/**
	 * Sav for virtual environments
	 */
	SAV_VIRT(16),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_17(17),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_18(18),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_19(19),
	SMSEC_IOS(20),
	XGF(21),
	PME(22),
	PMX(23),
	SEA(24),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_25(25),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_26(26),
	/**
	 * Cloud Email
	 */
	CLOUD_EMAIL(27),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_28(28),
	/**
	 * Web Advanced
	 */
	WEB_ADVANCED(29),
	CWG(30),
	/**
	 * OEM products
	 */
	OEM(31),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_32(32),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_33(33),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_34(34),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_35(35),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_36(36),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_37(37),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_38(38),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_39(39),
	/**
	 * Reserved
	 */
	RESERVED_PROD_INFO_40(40),
	;

	/**
	 * SAV Windows
	 */
	public static final int SAV_WIN_VALUE = 1;
	/**
	 * SAV Mac
	 */
	public static final int SAV_MAC_VALUE = 2;
	/**
	 * SAV Linux
	 */
	public static final int SAV_LINUX_VALUE = 3;
	/**
	 * SAV Unix
	 */
	public static final int SAV_UNIX_VALUE = 4;
	/**
	 * SAV Mobile
	 */
	public static final int SAV_MOBILE_VALUE = 5;
	/**
	 * Web Appliance
	 */
	public static final int WEB_APPLIANCE_VALUE = 6;
	/**
	 * Mail products
	 */
	public static final int EMAIL_PRODUCTS_VALUE = 7;
	public static final int UTM_VALUE = 8;
	public static final int SVRT_VALUE = 9;
	public static final int INTERNAL_VALUE = 10;
	public static final int SSP_VALUE = 11;
	public static final int WAP_VALUE = 12;
	/**
	 * Home Windows
	 */
	public static final int HOME_WIN_VALUE = 13;
	/**
	 * Home Mac
	 */
	public static final int HOME_MAC_VALUE = 14;
	/**
	 * Sav server
	 */
	public static final int SAV_SERVER_VALUE = 15;
	/**
	 * Sav for virtual environments
	 */
	public static final int SAV_VIRT_VALUE = 16;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_17_VALUE = 17;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_18_VALUE = 18;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_19_VALUE = 19;
	public static final int SMSEC_IOS_VALUE = 20;
	public static final int XGF_VALUE = 21;
	public static final int PME_VALUE = 22;
	public static final int PMX_VALUE = 23;
	public static final int SEA_VALUE = 24;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_25_VALUE = 25;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_26_VALUE = 26;
	/**
	 * Cloud Email
	 */
	public static final int CLOUD_EMAIL_VALUE = 27;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_28_VALUE = 28;
	/**
	 * Web Advanced
	 */
	public static final int WEB_ADVANCED_VALUE = 29;
	public static final int CWG_VALUE = 30;
	/**
	 * OEM products
	 */
	public static final int OEM_VALUE = 31;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_32_VALUE = 32;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_33_VALUE = 33;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_34_VALUE = 34;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_35_VALUE = 35;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_36_VALUE = 36;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_37_VALUE = 37;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_38_VALUE = 38;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_39_VALUE = 39;
	/**
	 * Reserved
	 */
	public static final int RESERVED_PROD_INFO_40_VALUE = 40;


		@Override
        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ProductId valueOf(int value) {
          return forNumber(value);
        }

        public static ProductId forNumber(int value) {
          switch (value) {
            case 1: return SAV_WIN;
            case 2: return SAV_MAC;
            case 3: return SAV_LINUX;
            case 4: return SAV_UNIX;
            case 5: return SAV_MOBILE;
            case 6: return WEB_APPLIANCE;
            case 7: return EMAIL_PRODUCTS;
            case 8: return UTM;
            case 9: return SVRT;
            case 10: return INTERNAL;
            case 11: return SSP;
            case 12: return WAP;
            case 13: return HOME_WIN;
            case 14: return HOME_MAC;
            case 15: return SAV_SERVER;
            case 16: return SAV_VIRT;
            case 17: return RESERVED_PROD_INFO_17;
            case 18: return RESERVED_PROD_INFO_18;
            case 19: return RESERVED_PROD_INFO_19;
            case 20: return SMSEC_IOS;
            case 21: return XGF;
            case 22: return PME;
            case 23: return PMX;
            case 24: return SEA;
            case 25: return RESERVED_PROD_INFO_25;
            case 26: return RESERVED_PROD_INFO_26;
            case 27: return CLOUD_EMAIL;
            case 28: return RESERVED_PROD_INFO_28;
            case 29: return WEB_ADVANCED;
            case 30: return CWG;
            case 31: return OEM;
            case 32: return RESERVED_PROD_INFO_32;
            case 33: return RESERVED_PROD_INFO_33;
            case 34: return RESERVED_PROD_INFO_34;
            case 35: return RESERVED_PROD_INFO_35;
            case 36: return RESERVED_PROD_INFO_36;
            case 37: return RESERVED_PROD_INFO_37;
            case 38: return RESERVED_PROD_INFO_38;
            case 39: return RESERVED_PROD_INFO_39;
            case 40: return RESERVED_PROD_INFO_40;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<ProductId>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            ProductId> internalValueMap =
              new Internal.EnumLiteMap<ProductId>() {
                @Override
                public ProductId findValueByNumber(int number) {
                  return ProductId.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return ProductIdVerifier.INSTANCE;
        }

        private static final class ProductIdVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new ProductIdVerifier();

          @Override
          public boolean isInRange(int number) {
            return ProductId.forNumber(number) != null;
          }
        };

      private final int value;

      private ProductId(int value) {
        this.value = value;
      }
    }

    /**
     * Product Management
	 */
    public enum ProductManagement
        implements Internal.EnumLite {
	/**
	 * Standalone
	 */
	STANDALONE(1),
	/**
	   * On premise managed
	   */
	ON_PREMISE(2),
	/**
	   * Cloud managed
	   */
	CLOUD(3),
	;

	/**
	 * Standalone
	 */
	public static final int STANDALONE_VALUE = 1;
	/**
	   * On premise managed
	   */
	public static final int ON_PREMISE_VALUE = 2;
	/**
	   * Cloud managed
	   */
	public static final int CLOUD_VALUE = 3;


		@Override
        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ProductManagement valueOf(int value) {
          return forNumber(value);
        }

        public static ProductManagement forNumber(int value) {
          switch (value) {
            case 1: return STANDALONE;
            case 2: return ON_PREMISE;
            case 3: return CLOUD;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<ProductManagement>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            ProductManagement> internalValueMap =
              new Internal.EnumLiteMap<ProductManagement>() {
                @Override
                public ProductManagement findValueByNumber(int number) {
                  return ProductManagement.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return ProductManagementVerifier.INSTANCE;
        }

        private static final class ProductManagementVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new ProductManagementVerifier();

          @Override
          public boolean isInRange(int number) {
            return ProductManagement.forNumber(number) != null;
          }
        };

      private final int value;

      private ProductManagement(int value) {
        this.value = value;
      }
    }

    /**
     * Scanner type
     */
    public enum ScanType
        implements Internal.EnumLite {
    /**
     * On Access scan
     */
    ON_ACCESS(1),
    /**
     * On demand scan
     */
    ON_DEMAND(2),
    /**
     * Network scan
     */
    NETWORK(3),
    /**
     * Download scan
     */
    DOWNLOAD(4),
    /**
     * Proxy test
     */
    PROXY_TEST(5),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_6(6),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_7(7),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_8(8),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_9(9),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_10(10),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_11(11),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_12(12),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_13(13),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_14(14),
    /**
     * Reserved
     */
    RESERVED_SCAN_TYPE_15(15),
    ;

    /**
     * On Access scan
     */
    public static final int ON_ACCESS_VALUE = 1;
    /**
     * On demand scan
     */
    public static final int ON_DEMAND_VALUE = 2;
    /**
     * Network scan
     */
    public static final int NETWORK_VALUE = 3;
    /**
     * Download scan
     */
    public static final int DOWNLOAD_VALUE = 4;
    /**
     * Proxy test
     */
    public static final int PROXY_TEST_VALUE = 5;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_6_VALUE = 6;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_7_VALUE = 7;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_8_VALUE = 8;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_9_VALUE = 9;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_10_VALUE = 10;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_11_VALUE = 11;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_12_VALUE = 12;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_13_VALUE = 13;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_14_VALUE = 14;
    /**
     * Reserved
     */
    public static final int RESERVED_SCAN_TYPE_15_VALUE = 15;


		@Override
        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ScanType valueOf(int value) {
          return forNumber(value);
        }

        public static ScanType forNumber(int value) {
          switch (value) {
            case 1: return ON_ACCESS;
            case 2: return ON_DEMAND;
            case 3: return NETWORK;
            case 4: return DOWNLOAD;
            case 5: return PROXY_TEST;
            case 6: return RESERVED_SCAN_TYPE_6;
            case 7: return RESERVED_SCAN_TYPE_7;
            case 8: return RESERVED_SCAN_TYPE_8;
            case 9: return RESERVED_SCAN_TYPE_9;
            case 10: return RESERVED_SCAN_TYPE_10;
            case 11: return RESERVED_SCAN_TYPE_11;
            case 12: return RESERVED_SCAN_TYPE_12;
            case 13: return RESERVED_SCAN_TYPE_13;
            case 14: return RESERVED_SCAN_TYPE_14;
            case 15: return RESERVED_SCAN_TYPE_15;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<ScanType>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            ScanType> internalValueMap =
              new Internal.EnumLiteMap<ScanType>() {
                @Override
                public ScanType findValueByNumber(int number) {
                  return ScanType.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return ScanTypeVerifier.INSTANCE;
        }

        private static final class ScanTypeVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new ScanTypeVerifier();

          @Override
          public boolean isInRange(int number) {
            return ScanType.forNumber(number) != null;
          }
        };

      private final int value;

      private ScanType(int value) {
        this.value = value;
      }
    }

    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int PRODUCT_ID_FIELD_NUMBER = 1;
    private int productId_ = 1;
    /**
     * <code>required .ProductId product_id = 1;</code>
     */
    @Override public boolean hasProductId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required .ProductId product_id = 1;</code>
     */
    @Override public ProductId getProductId() {
      ProductId result = ProductId.forNumber(productId_);
      return result == null ? ProductId.SAV_WIN : result;
    }
    /**
     * <code>required .ProductId product_id = 1;</code>
     */
    private void setProductId(ProductId value) {
      productId_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>required .ProductId product_id = 1;</code>
     */
    private void clearProductId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      productId_ = 1;
    }

    public static final int SCAN_TYPE_FIELD_NUMBER = 2;
    private int scanType_ = 1;
    /**
     * <code>optional .ScanType scan_type = 2;</code>
     */
    @Override public boolean hasScanType() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional .ScanType scan_type = 2;</code>
     */
    @Override public ScanType getScanType() {
      ScanType result = ScanType.forNumber(scanType_);
      return result == null ? ScanType.ON_ACCESS : result;
    }
    /**
     * <code>optional .ScanType scan_type = 2;</code>
     */
    private void setScanType(ScanType value) {
      scanType_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    /**
     * <code>optional .ScanType scan_type = 2;</code>
     */
    private void clearScanType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      scanType_ = 1;
    }

    public static final int PRODUCT_MANAGEMENT_FIELD_NUMBER = 3;
    private int productManagement_ = 1;
    /**
     * <code>optional .ProductManagement product_management = 3;</code>
     */
    @Override public boolean hasProductManagement() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional .ProductManagement product_management = 3;</code>
     */
    @Override public ProductManagement getProductManagement() {
      ProductManagement result = ProductManagement.forNumber(productManagement_);
      return result == null ? ProductManagement.STANDALONE : result;
    }
    /**
     * <code>optional .ProductManagement product_management = 3;</code>
     */
    private void setProductManagement(ProductManagement value) {
      productManagement_ = value.getNumber();
      bitField0_ |= 0x00000004;
    }
    /**
     * <code>optional .ProductManagement product_management = 3;</code>
     */
    private void clearProductManagement() {
      bitField0_ = (bitField0_ & ~0x00000004);
      productManagement_ = 1;
    }

    public static final int PRODUCT_VERSION_FIELD_NUMBER = 4;
    private String productVersion_ = "";
    /**
     * <code>optional string product_version = 4;</code>
     */
    @Override public boolean hasProductVersion() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional string product_version = 4;</code>
     */
    @Override public String getProductVersion() {
      return productVersion_;
    }
    /**
     * <code>optional string product_version = 4;</code>
     */
    @Override public ByteString
        getProductVersionBytes() {
      return ByteString.copyFromUtf8(productVersion_);
    }
    /**
     * <code>optional string product_version = 4;</code>
     */
    private void setProductVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000008;
      productVersion_ = value;
    }
    /**
     * <code>optional string product_version = 4;</code>
     */
    private void clearProductVersion() {
      bitField0_ = (bitField0_ & ~0x00000008);
      productVersion_ = getDefaultInstance().getProductVersion();
    }
    /**
     * <code>optional string product_version = 4;</code>
     */
    private void setProductVersionBytes(
        ByteString value) {
      productVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }

    public static final int OS_VERSION_FIELD_NUMBER = 5;
    private String osVersion_ = "";
    /**
     * <code>optional string os_version = 5;</code>
     */
    @Override public boolean hasOsVersion() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional string os_version = 5;</code>
     */
    @Override public String getOsVersion() {
      return osVersion_;
    }
    /**
     * <code>optional string os_version = 5;</code>
     */
    @Override public ByteString
        getOsVersionBytes() {
      return ByteString.copyFromUtf8(osVersion_);
    }
    /**
     * <code>optional string os_version = 5;</code>
     */
    private void setOsVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000010;
      osVersion_ = value;
    }
    /**
     * <code>optional string os_version = 5;</code>
     */
    private void clearOsVersion() {
      bitField0_ = (bitField0_ & ~0x00000010);
      osVersion_ = getDefaultInstance().getOsVersion();
    }
    /**
     * <code>optional string os_version = 5;</code>
     */
    private void setOsVersionBytes(
        ByteString value) {
      osVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }

    public static ProductInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProductInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProductInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProductInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProductInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProductInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProductInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ProductInfo}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProductInfo, Builder> implements
        ProductInfoOrBuilder {
      // Construct using ProductInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required .ProductId product_id = 1;</code>
       */
      @Override public boolean hasProductId() {
        return instance.hasProductId();
      }
      /**
       * <code>required .ProductId product_id = 1;</code>
       */
      @Override public ProductId getProductId() {
        return instance.getProductId();
      }
      /**
       * <code>required .ProductId product_id = 1;</code>
       */
      public Builder setProductId(ProductId value) {
        copyOnWrite();
        instance.setProductId(value);
        return this;
        }
      /**
       * <code>required .ProductId product_id = 1;</code>
       */
      public Builder clearProductId() {
        copyOnWrite();
        instance.clearProductId();
        return this;
      }

      /**
       * <code>optional .ScanType scan_type = 2;</code>
       */
      @Override public boolean hasScanType() {
        return instance.hasScanType();
      }
      /**
       * <code>optional .ScanType scan_type = 2;</code>
       */
      @Override public ScanType getScanType() {
        return instance.getScanType();
      }
      /**
       * <code>optional .ScanType scan_type = 2;</code>
       */
      public Builder setScanType(ScanType value) {
        copyOnWrite();
        instance.setScanType(value);
        return this;
        }
      /**
       * <code>optional .ScanType scan_type = 2;</code>
       */
      public Builder clearScanType() {
        copyOnWrite();
        instance.clearScanType();
        return this;
      }

      /**
       * <code>optional .ProductManagement product_management = 3;</code>
       */
      @Override public boolean hasProductManagement() {
        return instance.hasProductManagement();
      }
      /**
       * <code>optional .ProductManagement product_management = 3;</code>
       */
      @Override public ProductManagement getProductManagement() {
        return instance.getProductManagement();
      }
      /**
       * <code>optional .ProductManagement product_management = 3;</code>
       */
      public Builder setProductManagement(ProductManagement value) {
        copyOnWrite();
        instance.setProductManagement(value);
        return this;
        }
      /**
       * <code>optional .ProductManagement product_management = 3;</code>
       */
      public Builder clearProductManagement() {
        copyOnWrite();
        instance.clearProductManagement();
        return this;
      }

      /**
       * <code>optional string product_version = 4;</code>
       */
      @Override public boolean hasProductVersion() {
        return instance.hasProductVersion();
      }
      /**
       * <code>optional string product_version = 4;</code>
       */
      @Override public String getProductVersion() {
        return instance.getProductVersion();
      }
      /**
       * <code>optional string product_version = 4;</code>
       */
      @Override public ByteString
          getProductVersionBytes() {
        return instance.getProductVersionBytes();
      }
      /**
       * <code>optional string product_version = 4;</code>
       */
      public Builder setProductVersion(
          String value) {
        copyOnWrite();
        instance.setProductVersion(value);
        return this;
      }
      /**
       * <code>optional string product_version = 4;</code>
       */
      public Builder clearProductVersion() {
        copyOnWrite();
        instance.clearProductVersion();
        return this;
      }
      /**
       * <code>optional string product_version = 4;</code>
       */
      public Builder setProductVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setProductVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string os_version = 5;</code>
       */
      @Override public boolean hasOsVersion() {
        return instance.hasOsVersion();
      }
      /**
       * <code>optional string os_version = 5;</code>
       */
      @Override public String getOsVersion() {
        return instance.getOsVersion();
      }
      /**
       * <code>optional string os_version = 5;</code>
       */
      @Override public ByteString
          getOsVersionBytes() {
        return instance.getOsVersionBytes();
      }
      /**
       * <code>optional string os_version = 5;</code>
       */
      public Builder setOsVersion(
          String value) {
        copyOnWrite();
        instance.setOsVersion(value);
        return this;
      }
      /**
       * <code>optional string os_version = 5;</code>
       */
      public Builder clearOsVersion() {
        copyOnWrite();
        instance.clearOsVersion();
        return this;
      }
      /**
       * <code>optional string os_version = 5;</code>
       */
      public Builder setOsVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOsVersionBytes(value);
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
          return new ProductInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "productId_",
              ProductId.internalGetVerifier(),
              "scanType_",
              ScanType.internalGetVerifier(),
              "productManagement_",
              ProductManagement.internalGetVerifier(),
              "productVersion_",
              "osVersion_",
            };
            String info =
                "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0001\u0001\u150c\u0000" +
                "\u0002\u100c\u0001\u0003\u100c\u0002\u0004\u1008\u0003\u0005\u1008\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ProductInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ProductInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ProductInfo>(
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
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ProductInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProductInfo();
      GeneratedMessageLite.registerDefaultInstance(
        ProductInfo.class, DEFAULT_INSTANCE);
    }

    public static ProductInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProductInfo> PARSER;

    public static Parser<ProductInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ProductInfoOrBuilder extends
      MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>required .ProductId product_id = 1;</code>
     */
    boolean hasProductId();
    /**
     * <code>required .ProductId product_id = 1;</code>
     */
    ProductInfo.ProductId getProductId();

    /**
     * <code>optional .ScanType scan_type = 2;</code>
     */
    boolean hasScanType();
    /**
     * <code>optional .ScanType scan_type = 2;</code>
     */
    ProductInfo.ScanType getScanType();

    /**
     * <code>optional .ProductManagement product_management = 3;</code>
     */
    boolean hasProductManagement();
    /**
     * <code>optional .ProductManagement product_management = 3;</code>
     */
    ProductInfo.ProductManagement getProductManagement();

    /**
     * <code>optional string product_version = 4;</code>
     */
    boolean hasProductVersion();
    /**
     * <code>optional string product_version = 4;</code>
     */
    String getProductVersion();
    /**
     * <code>optional string product_version = 4;</code>
     */
    ByteString
        getProductVersionBytes();

    /**
     * <code>optional string os_version = 5;</code>
     */
    boolean hasOsVersion();
    /**
     * <code>optional string os_version = 5;</code>
     */
    String getOsVersion();
    /**
     * <code>optional string os_version = 5;</code>
     */
    ByteString
        getOsVersionBytes();

    @Override
    boolean isInitialized();
  }
}
