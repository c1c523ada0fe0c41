package com.dalvavio.smenc.provider.webdav;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

/** Debian's apache2 with mod_dav on 127.0.0.1, serving its own folder (user "u", password "pw"). */
final class LoopbackDav {
    final File dav;
    final int port;
    private final File root;

    /** The device as an account needs it: ready, enrolled (account data is kept only on an enrolled device), WebDAV enabled. */
    static void readyForAnAccount(android.content.Context app) {
        com.dalvavio.smenc.DeviceState.ready(app);
        com.dalvavio.smenc.utils.DeviceKeyCipher.getInstance().setContext(app);
        com.dalvavio.smsdkex.communication.SdkPreferences.setSmcDeviceId(app, "device-1");
        com.dalvavio.smenc.managed.ManagedPrefs.setProviderEnabled(app, com.dalvavio.smenc.provider.StorageProviderEnum.PROVIDER_WEBDAV, true);
    }

    LoopbackDav(File root) throws Exception {
        this.root = root;
        dav = new File(root, "dav");
        dav.mkdirs();
        // The socket exists only to get a free port, and it is closed at the end of the block so
        // Apache can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String m = "/usr/lib/apache2/modules/mod_";
        // Apache's {SHA} password form is the Base64 of the SHA-1 digest of the password.
        String sha = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest("pw".getBytes(StandardCharsets.UTF_8)));
        Files.write(new File(root, "htpasswd").toPath(), ("u:{SHA}" + sha + "\n").getBytes(StandardCharsets.UTF_8));
        StringBuilder conf = new StringBuilder("ServerRoot " + root + "\nServerName 127.0.0.1\nListen 127.0.0.1:" + port
                + "\nPidFile " + root + "/httpd.pid\nErrorLog " + root + "/error.log\nUser nobody\nGroup nogroup\n");
        // Loads an MPM, file-based Basic authentication and the dav and dav_fs modules, each from
        // m plus its name plus ".so".
        for (String mod : new String[]{"mpm_event", "authz_core", "authz_user", "authn_core", "authn_file", "auth_basic", "dav", "dav_fs"}) {
            conf.append("LoadModule ").append(mod).append("_module ").append(m).append(mod).append(".so\n");
        }
        // WebDAV with Basic auth is turned on only for the served folder, and any user listed in
        // htpasswd is admitted.
        conf.append("DAVLockDB ").append(root).append("/lockdb\nDocumentRoot ").append(dav).append("\n<Directory ").append(dav)
                .append(">\nDav On\nAuthType Basic\nAuthName dav\nAuthUserFile ").append(root)
                .append("/htpasswd\nRequire valid-user\n</Directory>\n");
        Files.write(new File(root, "httpd.conf").toPath(), conf.toString().getBytes(StandardCharsets.UTF_8));
        // The server runs as nobody, so both folders get read, write and search rights for
        // everyone.
        for (File d : new File[]{root, dav}) {
            d.setReadable(true, false);
            d.setExecutable(true, false);
            d.setWritable(true, false);
        }
        run("start");
        // Waits at most 50 × 100 ms = 5 s for the pid file. If it never appears, the constructor
        // still returns without an error.
        for (int i = 0; i < 50 && !new File(root, "httpd.pid").exists(); i++) {
            Thread.sleep(100);
        }
    }

    String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    File put(String name, String content) throws Exception {
        File f = new File(dav, name);
        // Files.write does not create parents, so a name with a subfolder, such as
        // "box/inbox.txt", needs that folder to exist first.
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        f.setWritable(true, false);
        return f;
    }

    void stop() throws Exception {
        run("stop");
    }

    private void run(String action) throws Exception {
        // waitFor waits only for the control command to return, and the pid-file poll covers the
        // server's own start.
        new ProcessBuilder("/usr/sbin/apache2", "-f", new File(root, "httpd.conf").getPath(), "-k", action)
                .inheritIO().start().waitFor();
    }
}
