package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the File message types; the nested types carry all the behaviour.
 */
public final class FileProtos {

	/**
	 * Implemented by both File and its Builder, so read-only code can take either a finished
	 * message or one still being built.
	 */
	public interface FileOrBuilder extends MessageLiteOrBuilder {
		@Override
		MessageLite getDefaultInstanceForType();

		@Override
		boolean isInitialized();
	}

	public static final class File extends
			GeneratedMessageLite<File, File.Builder> implements
			FileOrBuilder {
		/**
		 * Shared empty File that every Builder starts from. It is never written to directly,
		 * because each builder mutation goes through copyOnWrite first.
		 */
		private static final File DEFAULT_INSTANCE = new File();

		public static final class Builder extends
				GeneratedMessageLite.Builder<File, Builder> implements
				FileOrBuilder {
			/**
			 * Private, so builders are only created through the message's own factory methods.
			 */
			private Builder() {
				super(File.DEFAULT_INSTANCE);
			}
		}

		/**
		 * Message type with a private Builder; parsed copies are produced by the parseFrom
		 * overloads below.
		 */
		public static final class GatheredData extends
				GeneratedMessageLite<GatheredData, GatheredData.Builder> implements
						GatheredDataOrBuilder {
			/**
			 * Used as the parsing prototype and as the starting point of every Builder. It is
			 * built during class initialisation, before any parseFrom or Builder can run.
			 */
			private static final GatheredData DEFAULT_INSTANCE = new GatheredData();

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
		}
	}
}
