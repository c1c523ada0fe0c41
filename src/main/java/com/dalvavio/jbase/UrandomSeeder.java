package com.dalvavio.jbase;

import android.os.Build;
import android.os.Process;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * A wrapper around /dev/urandom that allows to seed the RNG using additional entropy.
 */
public final class UrandomSeeder {

    /**
     * Random Device.
     */
    private static final File RANDOM_DEVICE = new File("/dev/urandom");
    /**
     * Allows to check if the RNG is already seeded or not.
     */
    private static boolean seeded = false;

    /**
     * Hide all constructors to prevent instantiation of this static-only class.
     */
    private UrandomSeeder() {
        super();
    }

    /**
     * Read entropy from the random device into the parameter buffer.
     *
     * @param buffer
     *            the receiving buffer
     */
    public static synchronized void readRandomBytes(final byte[] buffer) {
        // Seeding runs at most once per process, just before the first read. The method is
        // synchronized, so two concurrent first reads cannot both seed.
        if (!seeded) {
            addExtraSeed();
        }

        DataInputStream ranDevice = null;
        try {
            ranDevice = new DataInputStream(new FileInputStream(RANDOM_DEVICE));
            ranDevice.readFully(buffer);
        } catch (final IOException e) {
            // A failed read is rethrown unchecked, so callers never continue with a partly filled
            // buffer.
            throw new SecurityException("Error while reading from random device " + RANDOM_DEVICE, e);
        } finally {
            if (ranDevice != null) {
                try {
                    ranDevice.close();
                } catch (final IOException e) {
                    DalvavioTrace.debug("JBRandom", "error closing stream.");
                }
            }
        }
    }

    /**
     * Add some seeds to /dev/urandom.
     */
    private static void addExtraSeed() {
        // Bytes written to /dev/urandom are mixed into the kernel pool. A failure to open or write
        // is only logged and never reaches the caller.
        try (FileOutputStream os = new FileOutputStream(RANDOM_DEVICE);
             BufferedOutputStream bos = new BufferedOutputStream(os);
             DataOutputStream dos = new DataOutputStream(bos)) {

            dos.writeLong(System.currentTimeMillis());
            dos.writeLong(System.nanoTime());
            dos.writeInt(Process.myPid());
            dos.writeInt(Process.myUid());
            if (Build.FINGERPRINT != null) {
                dos.write(Build.FINGERPRINT.getBytes("UTF-8"));
            }
            String serial = null;
            try {
                // The serial is read through reflection, so a field that is missing or cannot be
                // read leaves serial null instead of aborting the seed.
                final Field serialField = Build.class.getField("SERIAL");
                serial = (String) serialField.get(null);
            } catch (final Exception e) {
                // The serial is optional; seed without it if it cannot be read.
            }
            if (serial != null) {
                dos.write(serial.getBytes("UTF-8"));
            }

        } catch (final IOException e) {
            DalvavioTrace.warn(UrandomSeeder.class.getSimpleName(), "Error when trying to add additional seed to " + RANDOM_DEVICE);
        } finally {
            // This is set in finally so that a failed attempt is not retried on every later read.
            seeded = true;
        }
    }

}
