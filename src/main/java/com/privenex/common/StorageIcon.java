package com.privenex.common;

import com.privenex.polarisoffice6.DrawableRes;

/** The icon shown beside a save or export folder. */
public class StorageIcon {
    public static int getIconResId(String path) {
        return DrawableRes.ico_file_folder_nosub;
    }
}
