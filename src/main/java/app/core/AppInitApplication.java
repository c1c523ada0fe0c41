/*
 * Application subclass that installs MultiDex before startup, then on create refreshes a branding
 * flag, fills the static StoragePaths fields from the app's private, files, external-files and
 * cache directories, and logs them. On termination it passes StoragePaths.Folders.rootPath to
 * FileUtil.deleteFolder. It also keeps a two-entry array of CacheSlot records that putSlot fills
 * by the sign of the index.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.core.util.FileUtil;

import com.privenex.porting.B2BConfig;

import java.io.File;
import java.util.ArrayList;

public class AppInitApplication extends Application {

    /**
     * Holds one record per sign class, entry 0 for non-negative indices and entry 1 for negative
     * ones; each stays null until putSlot fills it.
     */
    private CacheSlot[] slots = new CacheSlot[2];

    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Record of a value, a timestamp and the caller's index, set only in the constructor and
     * exposed through getters.
     */
    public class CacheSlot {
        private Object value;
        private long time;
        private int index;

        public CacheSlot(Object value, long time, int index) {
            this.value = value;
            this.time = time;
            this.index = index;
        }

        public long getTime() {
           return this.time;
        }

        public int getIndex() {
           return this.index;
        }

        public Object getValue() {
           return this.value;
        }
    }

    /**
     * Returns the array itself, so callers see later putSlot updates and can overwrite entries
     * directly.
     */
    public CacheSlot[] getSlots() {
        return this.slots;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext so the base context exists when secondary dex files
        // are loaded.
        MultiDex.install(this);
    }

    public void putSlot(Object value, long time, int index) {
        // A non-negative index goes to the first slot, anything else to the second.
        int slot;
        if(index > -1) {
           slot = 0;
        } else {
           slot = 1;
        }

        // Example: index 3 or 0 lands in slots[0] and index -1 in slots[1]; a later call with the
        // same sign replaces the earlier record.
        this.slots[slot] = new CacheSlot(value, time, index);
    }

    @Override
    public void onCreate() {
        new ArrayList<>();
        new ArrayList<>();

        B2BConfig.updateBrandingFlag();

        // Storage 경로 초기화.
        StoragePaths.appDataPath = getDir("", Context.MODE_PRIVATE).toString();
        // Built under the internal files directory, not the cache directory.
        StoragePaths.cachePath = getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
        File externalFilesDir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used; tempPath and documentsPath both derive from it and get the same
        // fallback.
        if (externalFilesDir == null) {
            externalFilesDir = getFilesDir();
        }
        // tempPath, documentsPath and defaultOfficePath end with "/", while appDataPath,
        // cachePath, externalPath and imagePath do not, so callers must join names accordingly.
        StoragePaths.tempPath = externalFilesDir.toString() + "/";
        StoragePaths.externalPath = getCacheDir().toString();
        AppLog.logInfo("PolarisApplication", "[onCreate] InternalRootPath : " + StoragePaths.appDataPath + "\n" +
                "InternalFileRootPath : " + StoragePaths.cachePath + "\n" +
                "ExternalFileRootPath : " + StoragePaths.tempPath + "\n" +
                "ProviderRootPath : " + StoragePaths.externalPath);

        StoragePaths.defaultOfficePath = getDir("polaris", Context.MODE_PRIVATE).toString() + "/";
        StoragePaths.documentsPath = externalFilesDir.toString() + "/";
        StoragePaths.imagePath = getCacheDir() + "/po_shared";

        AppLog.logError("PolarisApplication", "[onCreate] InternalPath : " + StoragePaths.defaultOfficePath + "\n" +
                "ExternalPath : " + StoragePaths.documentsPath + "\n" +
                "ProviderPath : " + StoragePaths.imagePath);

        super.onCreate();


    }

    @Override
    public void onTerminate() {
        AppLog.logError("PolarisApplication", "onTerminate");
        // Android calls onTerminate only in emulated processes, so this cleanup does not run on
        // real devices.
        FileUtil.deleteFolder(StoragePaths.Folders.rootPath, true);

        super.onTerminate();
    }

}
