/*
 * Classifies files for display: each constant pairs a description string id, an icon id, an
 * optional colour id and the extensions that select it. getFileTypeForPath matches a lowercased
 * path against those extensions in declaration order, while getGoogleDocFileType sorts Drive
 * entries by mime type and available export links. The getters pass the resource ids on to
 * callers, and isGoogleDocument groups four Drive-native types.
 */
package com.dalvavio.smenc.model;

import com.google.api.services.drive.model.File;
import com.dalvavio.smenc.R;

import java.util.Locale;

/**
 * file type and some static methods of file types
 */
public enum FileType {

    /**
     * NONE lists no extensions, so getFileTypeForPath never returns it; OTHER is returned only as
     * its fallback.
     */
    FILETYPE_NONE(R.string.file_type_unknown, R.drawable.unknown_file_type, R.color.lightDalvavioBlueSelected),
    /**
     * Built with the three-argument constructor, so it keeps the default intercept_x_primary
     * colour.
     */
    FILETYPE_DIRECTORY(R.string.file_type_folder, R.drawable.ic_folder_blue_32dp),
    FILETYPE_UP_DIR(R.string.file_type_folder, R.drawable.ic_folder_up),
    FILETYPE_SDCARD(R.string.file_type_sdcard, R.drawable.ic_sd_storage_blue_32dp),
    FILETYPE_OTHER(R.string.file_type_unknown, R.drawable.unknown_file_type, R.color.lightDalvavioBlueSelected),
    FILETYPE_TEXT(R.string.file_type_document, R.drawable.txt, R.color.bg_txt, "txt", "text", "log", "lst", "list", "def", "conf", "properties"),
    FILETYPE_RICHTEXT(R.string.file_type_document,R.drawable.rtf,R.color.bg_txt, "rtf"),
    FILETYPE_DOCUMENT(R.string.file_type_document,R.drawable.doc,R.color.bg_doc, "doc", "docx", "pages"),
    FILETYPE_SPREADSHEET(R.string.file_type_spreadsheet,R.drawable.xls,R.color.bg_xls, "xls", "xlsx", "numbers", "csv"),
    FILETYPE_PRESENTATION(R.string.file_type_presentation,R.drawable.ppt,R.color.bg_ppt, "ppt", "pptx"),
    FILETYPE_PDF(R.string.file_type_document,R.drawable.pdf,R.color.bg_pdf, "pdf"),
    /**
     * Both "tiff" and "tif" are needed because matching requires the whole suffix: "scan.tiff"
     * does not end with ".tif".
     */
    FILETYPE_IMAGE(R.string.file_type_image,R.drawable.img, R.color.bg_img, "jpg", "jpeg", "png", "tiff", "tif", "gif", "bmp", "bmpf", "ico", "cur", "xbm", "psd"),
    FILETYPE_AUDIO(R.string.file_type_audio,R.drawable.aud,R.color.bg_aud, "mp3", "aac", "ogg", "m3u", "m4a", "wav", "wma", "fla"),
    FILETYPE_VIDEO(R.string.file_type_video,R.drawable.vid,R.color.bg_vid, "mp4", "mov", "avi", "flv", "m4v", "divx", "mkv", "wmv"),
    FILETYPE_WEB(R.string.file_type_web,R.drawable.web,R.color.bg_web, "html", "htm", "xhtml"),
    FILETYPE_PACKAGE(R.string.file_type_package, R.drawable.pkg, R.color.bg_pkg, "zip", "7z"),
    FILETYPE_APK(R.string.file_type_apk, R.drawable.apk, R.color.bg_apk, "apk"),
    /**
     * The default result of getGoogleDocFileType when none of the checked export links is present.
     */
    FILETYPE_GOOGLEDOC(R.string.file_type_unknown, R.drawable.unknown_file_type, R.color.lightDalvavioBlueSelected),
    FILETYPE_GOOGLE_DOCUMENT(R.string.file_type_google_document, R.drawable.ic_gdoc),
    FILETYPE_GOOGLE_SPREADSHEET(R.string.file_type_google_spreadsheet, R.drawable.ic_gspreadsheet),
    FILETYPE_GOOGLE_DRAWING(R.string.file_type_google_drawing, R.drawable.ic_gdrawing),
    FILETYPE_GOOGLE_PRESENTATION(R.string.file_type_google_presentation, R.drawable.ic_gpresentation),
    FILETYPE_GOOGLE_SURVEY(R.string.file_type_google_survey, R.drawable.ic_google_survey),
    FILETYPE_ONENOTE(R.string.file_type_onenote, R.drawable.unknown_file_type, R.color.lightDalvavioBlueSelected),
    FILETYPE_KEEPASS(R.string.file_type_keepass, R.drawable.kdbx, R.color.intercept_x_primary, "kdbx");

    /**
     * Extensions without the leading dot, or an empty array when none are given. The path is
     * lowercased before matching but these entries are not, so they must be written in lowercase.
     */
    private final String[] mExtentions;
    private final int mIconResourceId;
    private final int mDescriptionResourceId;
    /**
     * The field initializer runs before the constructor body, so only the four-argument
     * constructor replaces this default.
     */
    private int mColorResourceID = R.color.intercept_x_primary;

    FileType(int descriptionResourceId, int iconResourceId, String... extensions){
        mExtentions = extensions;
        mIconResourceId = iconResourceId;
        mDescriptionResourceId = descriptionResourceId;
    }

    FileType(int descriptionResourceId, int iconResourceId, int colorResourceId, String... extensions){
        mColorResourceID = colorResourceId;
        mExtentions = extensions;
        mIconResourceId = iconResourceId;
        mDescriptionResourceId = descriptionResourceId;
    }

    /**
     * Resolve the file type for a given path by its file extension.
     *
     * @param path File to examen type for
     * @return File type
     */
    public static FileType getFileTypeForPath(String path) {
        // A null path yields FILETYPE_OTHER instead of throwing.
        if (path == null) {
            return FILETYPE_OTHER;
        }
        for (FileType fileType : FileType.values()) {
            // Locale.ENGLISH keeps case folding independent of the device locale: "Photo.JPG"
            // becomes "photo.jpg", which ends with ".jpg" and gives FILETYPE_IMAGE.
            String checkPath = path.toLowerCase(Locale.ENGLISH);

            for (String ext : fileType.mExtentions) {
                // The dot prefix stops partial matches: "mypdf" does not end with ".pdf", and
                // neither does a bare "pdf".
                String extWithDelimiter = "." + ext;
                if (checkPath.endsWith(extWithDelimiter)) {
                    // The first matching type in declaration order wins.
                    return fileType;
                }
            }
        }
        // Reached when no suffix matches, for example "backup.tar".
        return FILETYPE_OTHER;
    }

    /**
     * Expects a non-null mime type and export-link map; calling get on a null map throws
     * NullPointerException.
     */
    public static FileType getGoogleDocFileType(File file)
    {
        FileType googleDocFileType = FILETYPE_GOOGLEDOC;
        if (file.getMimeType().equalsIgnoreCase("application/vnd.google-apps.form"))
        {
            // Forms are identified by mime type alone, before any export link is checked.
            return FILETYPE_GOOGLE_SURVEY;
        }
        // The order of checks decides ties: a file offering both "text/html" and "image/jpeg"
        // links counts as a document, not a drawing.
        if (file.getExportLinks().get("text/html") != null)
        {
            googleDocFileType = FILETYPE_GOOGLE_DOCUMENT;
        }
        else if (file.getExportLinks().get("image/jpeg") != null)
        {
            googleDocFileType = FILETYPE_GOOGLE_DRAWING;
        }
        else if (file.getExportLinks().
                get("application/vnd.openxmlformats-officedocument.presentationml.presentation") != null)
        {
            googleDocFileType = FILETYPE_GOOGLE_PRESENTATION;
        }
        else if (file.getExportLinks().
                get("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") != null)
        {
            googleDocFileType = FILETYPE_GOOGLE_SPREADSHEET;
        }
        // Remains FILETYPE_GOOGLEDOC if none of the four link keys exists.
        return googleDocFileType;
    }

    public int getColorResourceID() {
        return mColorResourceID;
    }

    public int getDescriptionResourceId() {
        return mDescriptionResourceId;
    }

    public int getIconResourceId() {
        return mIconResourceId;
    }

    public boolean isGoogleDocument() {
        // Only these four types count; FILETYPE_GOOGLE_SURVEY and FILETYPE_GOOGLEDOC return false.
        return this == FILETYPE_GOOGLE_DOCUMENT
                || this == FILETYPE_GOOGLE_PRESENTATION
                || this == FILETYPE_GOOGLE_SPREADSHEET
                || this == FILETYPE_GOOGLE_DRAWING;
    }
}
