/*
 * Finds a device network hardware address by running shell commands and checking the text against
 * a MAC pattern. `readMacAddress` first tries the per-interface sysfs files through
 * `readMacFromShell`, then parses `ip addr` output through `readMacFromIpAddr`. Both paths go
 * through `runShellCommand`, which returns null for empty output or any failure. Results are
 * returned only after `isMacAddress` accepts them, so callers receive either a matching address or
 * null.
 */
package app.device.mac;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MacAddressReader {


    private static final String logTag = "a";

    /**
     * A null, empty or non-matching sysfs result triggers the `ip addr` fallback.
     */
    public static String readMacAddress() {
        String address = readMacFromShell();
        if ((address == null || address.isEmpty() || !isMacAddress(address))) {
            address = readMacFromIpAddr();
            // The fallback's slice is kept only if it matches the pattern, so a wrong 17-character
            // cut becomes null instead.
            if (address != null && !isMacAddress(address)) {
                address = null;
            }
        }
        return address;
    }

    public static boolean isMacAddress(String text) {
        if (text == null) {
            return false;
        }
        // Anchored at both ends, so `find` must match the whole text: "00:1A:2B:3C:4D:5E" passes,
        // while a trailing newline or an extra pair fails. Each separator is checked on its own,
        // so mixed ':' and '-' are accepted.
        final String MAC_REGEX = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$";
        Pattern pattern = Pattern.compile(MAC_REGEX);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Tried in order, wlan0 to wlan9 and then eth0 to eth9, and the first valid address wins, so
     * wireless interfaces take priority.
     */
    static final String[] addressCommands = {
            "cat /sys/class/net/wlan0/address", "cat /sys/class/net/wlan1/address",
            "cat /sys/class/net/wlan2/address", "cat /sys/class/net/wlan3/address",
            "cat /sys/class/net/wlan4/address", "cat /sys/class/net/wlan5/address",
            "cat /sys/class/net/wlan6/address", "cat /sys/class/net/wlan7/address",
            "cat /sys/class/net/wlan8/address", "cat /sys/class/net/wlan9/address",
            "cat /sys/class/net/eth0/address", "cat /sys/class/net/eth1/address",
            "cat /sys/class/net/eth2/address", "cat /sys/class/net/eth3/address",
            "cat /sys/class/net/eth4/address", "cat /sys/class/net/eth5/address",
            "cat /sys/class/net/eth6/address", "cat /sys/class/net/eth7/address",
            "cat /sys/class/net/eth8/address", "cat /sys/class/net/eth9/address"
    };

    /**
     * Returns the command's full standard output, or null when the command is null or empty,
     * produces no output, or throws.
     */
    public static String runShellCommand(String command) {
        String line = null;
        if (command != null && !command.isEmpty()) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(command);
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));

                int read;
                char[] buffer = new char[1024];
                StringBuilder output = new StringBuilder();
                // Reads in 1024-character chunks until the reader signals end of stream, so long
                // outputs such as `ip addr` are captured whole.
                while ((read = bufferedReader.read(buffer)) > 0) {
                    output.append(buffer, 0, read);
                }
                bufferedReader.close();
                process.waitFor();
                line = output.toString();
                // Empty output is turned into null so callers test for a single "nothing" value.
                if (line.length() <= 0) {
                    line = null;
                }
            } catch (Exception e) {
                DalvavioTrace.i(logTag, "Could not read the shell command result: " + e.getMessage());
            } finally {
                // Ends the child and closes its stdin, stdout and stderr streams.
                if (process != null) {
                    process.destroy();
                }
            }
        }
        return line;
    }


    /**
     * Sysfs address files end with a newline, which would fail the anchored pattern, so line
     * breaks are stripped before checking.
     */
    protected static String readMacFromShell() {
        for (String command : addressCommands) {
            String line = runShellCommand(command);
            if (line != null) {
                line = line.replace("\n", "").replace("\r", "");
                if (isMacAddress(line)) {
                    return line;
                }
            }
        }
        return null;
    }

    // Takes the 17 characters following "link/ether " of the first wlan (or else eth) interface.
    protected static String readMacFromIpAddr() {
        String line = runShellCommand("ip addr");

        if (line != null) {
            // "wlan" is searched before ": eth", so a wireless interface is preferred even if an
            // ethernet entry comes first in the output.
            if (line.contains("wlan")) {
                try {
                    line = line.substring(line.indexOf("wlan"));
                    // The offset of 11 skips the ten characters of "link/ether" plus the following
                    // space, landing on the first hex digit of the address.
                    line = line.substring(line.indexOf("link/ether") + 11);
                    // Six two-digit pairs plus five separators give 17 characters. Output that is
                    // too short throws and is caught below, leaving null.
                    line = line.substring(0, 17);
                } catch (Exception e) {
                    DalvavioTrace.i(logTag, "could not read WIFI MAC through ip addr");
                    line = null;
                }
            } else if (line.contains(": eth")) {
                try {
                    line = line.substring(line.indexOf(": eth"));
                    line = line.substring(line.indexOf("link/ether") + 11);
                    line = line.substring(0, 17);
                } catch (Exception e) {
                    DalvavioTrace.i(logTag, "could not read WIFI MAC through ip addr");
                    line = null;
                }
            } else {
                line = null;
            }
            return line;
        }
        return null;
    }
}
