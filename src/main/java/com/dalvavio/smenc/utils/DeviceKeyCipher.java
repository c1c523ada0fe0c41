package com.dalvavio.smenc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * For securing local device key cipher the cipher is secured by a device key derived from the
 * device serial and ANDROID_ID.
 */
public class DeviceKeyCipher {

	/**
	 * A single shared instance. Its context comes from setContext, or falls back to MainActivity's
	 * application context.
	 */
	@SuppressLint("StaticFieldLeak")
    private static DeviceKeyCipher instance = new DeviceKeyCipher();

	private Context context;

	private Context getContext()
	{
		if (context == null)
		{
			return MainActivity.getAppContext();
		}

		return context;
	}

	@SuppressLint({"NewApi", "HardwareIds", "MissingPermission"})
	private String getDeviceSecret(boolean forceNonLiters, boolean forcePhone) {
        // Holds the device serial when forcePhone is set, and stays empty otherwise.
        String phoneNumber = "";

        if (forcePhone) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // On O and above, getSerial may throw SecurityException; in that case the
                    // value falls back to Build.SERIAL.
                    phoneNumber = Build.getSerial();
                } catch (SecurityException securityException) {
                    phoneNumber = Build.SERIAL;
                }
            } else {
                phoneNumber = Build.SERIAL;
            }
        }

        String keySecret;

		if (forceNonLiters) {
            // forceNonLiters replaces ANDROID_ID with a fixed string.
            keySecret = "android_id";
        } else {
            // Backup with ANDROID_ID
            keySecret = Settings.Secure.getString(
                    getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

		// The secret is the serial (or "") followed by the id part. Decrypt must get the same
		// flags as encrypt, or a different key results.
		return phoneNumber + keySecret;
	}

	public static synchronized DeviceKeyCipher getInstance() {
        if (instance == null) {
            instance = new DeviceKeyCipher();
        }

		return instance;
	}

	/**
	 * Helper to create encryption/decryption keys based on device information, which is never leaving device.
	 * This is used below api level 24. From api level 24 device keys are protected via corporate key, see
	 * {@link com.dalvavio.smsdkex.communication.SdkPreferences#encryptWithCorpEncKey(Context, byte[])}
	 *
	 * @param forceNonLiters
	 * 			     Force fallback to Non Liters strategy
	 * @param forcePhone
	 *               Force fallback to phone serial strategy
	 *
	 * @return SecretKey, or null if no corporate key data is available.
	 */
	@SuppressLint("DeletedProvider")
	private SecretKeySpec createSecretKey(boolean forceNonLiters, boolean forcePhone) throws Exception
	{
		SecretKeySpec result;

		String wapKs = "Crypto";

        // The default is "Crypto", and the last provider named "Crypto" or null that is not
        // LinuxPRNG wins.
        for (Provider provider : Security.getProviders("SecureRandom.SHA1PRNG")) {
            String provName = provider.getName();
            // skip the LinuxPRNG provider
            if (!"LinuxPRNG".equals(provName)) {
                // choose the crypto implementation over other ones on android
                if ("Crypto".equals(provName) || (provName == null)) {
                    wapKs = provName;
                }
            }
        }

        byte[] keyBytes;

		// use new crypto
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            String deviceKeyMaterial = getDeviceSecret(forceNonLiters, forcePhone);

			byte[] secureData = SdkPreferences.
					encryptWithCorpEncKey(getContext(),
							deviceKeyMaterial.getBytes(StandardCharsets.UTF_8));

			// With no corporate data there is no key, and decrypt then returns null.
			if (secureData == null || secureData.length == 0) {
				return null;
			}

			// stretch the encrypted device data to a 32 byte AES key
			keyBytes = new byte[32];
			for (int i = 0; i < keyBytes.length; i++) {
				// The data repeats cyclically to fill 32 bytes: 16 bytes are used twice, and 48
				// bytes are cut to the first 32.
				keyBytes[i] = secureData[i % secureData.length];
			}
		} else {
            // Below N the key comes from a generator seeded with the device secret, so the same
            // flags must reproduce it.
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", wapKs);
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            secureRandom.setSeed(getDeviceSecret(forceNonLiters, forcePhone).getBytes(StandardCharsets.UTF_8));
            kgen.init(256, secureRandom);
            SecretKey skey = kgen.generateKey();
            keyBytes = skey.getEncoded();
		}


		result = new SecretKeySpec(keyBytes, "AES");
		return result;
	}

	@SuppressLint("GetInstance")
    public byte[] decrypt(byte[] input, boolean forceNonLiters, boolean forcePhone) throws Exception{

		byte[] data = null;
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		SecretKeySpec secretKey=createSecretKey(forceNonLiters, forcePhone);
		if (secretKey != null)
		{
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			try {
				// If the unpadding fails, the key does not match and the error is passed on.
				data = cipher.doFinal(input);
			} catch (BadPaddingException e) {
				throw e;
			}
		}

		return data;
	}

	public byte[] decryptBase64(String input, boolean forceNonLiters, boolean forcePhone) throws Exception{
			// NO_WRAP matches the encoding used in encryptToBase64.
			return decrypt(Base64.decode(input, Base64.NO_WRAP), forceNonLiters, forcePhone);
	}

	public byte[] encrypt(byte[] input, boolean forceNonLiters, boolean forcePhone) throws Exception
	{

        Cipher cipher=Cipher.getInstance("AES/ECB/PKCS5Padding");
		SecretKeySpec secretKey = createSecretKey(forceNonLiters, forcePhone);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);

		return cipher.doFinal(input);
	}

	/**
	 * This always passes forcePhone false, so its output decrypts only with forcePhone false.
	 */
	public String encryptToBase64(byte[] input, boolean forceNonLiters) throws Exception{
			byte[] data=encrypt(input, forceNonLiters, false);
			return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public void setContext(Context context)
	{
		// Only the application context is kept, never the passed context itself.
		this.context = context.getApplicationContext();
	}
}
