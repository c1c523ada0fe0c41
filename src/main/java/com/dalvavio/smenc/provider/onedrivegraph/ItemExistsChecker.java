/*
 * Checks whether a folder already contains a child with a given name and reports through
 * ExistsCallback: 30 if found, 0 if not, and -1 if the listing fails.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.IGraphServiceClient;

import java.util.List;

public class ItemExistsChecker {

    private final IGraphServiceClient client;

    public ItemExistsChecker(IGraphServiceClient client) {
        this.client = client;
    }

    /**
     * Unlike the copy and delete helpers, this lists children on the default drive rather than on
     * a file's own drive.
     */
    public void checkNameExists(String path, final String name, final ExistsCallback callback) {
        OneDriveGraphUtils.defaultDrive(client).items(OneDriveGraphUtils.itemPathOrRoot(path)).children()
                .buildRequest()
                .get(new DriveItemPageCallback(new DriveItemCollector() {
                    @Override
                    void onFailure(ClientException ex) {
                        callback.onResult(-1);
                    }

                    @Override
                    void onComplete(List<DriveItem> collection) {
                        // Names are compared with case-sensitive equals, and the callback fires
                        // once, on the first match.
                        for (DriveItem item : collection) {
                            if (item.name.equals(name)) {
                                callback.onResult(30);
                                return;
                            }
                        }
                        callback.onResult(0);
                    }
                }));
    }


    interface ExistsCallback {
        void onResult(Integer errorCode);
    }
}
