package com.dalvavio.smenc.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvavio.jbase.KeyNames;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.model.FileToken;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.cache.PreviewCache;
import com.dalvavio.smenc.ui.FileListEntry;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.Arrays;
import java.util.Date;

/**
 * Static helpers that fill the views of a file list entry from a FileInfo. The view arguments are
 * dereferenced without null checks.
 */
public class FileInfoViews {

	/**
	 * Format date and time.
	 * 
	 * @param context
	 *            The activity context.
	 * @param date
	 *            The date and time.
	 * @return The formated string.
	 */
	private static String formatDateTime(Context context, Date date) {
		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		return dateFormat.format(date) + " - " + timeFormat.format(date);
	}

	/**
	 * Builds the file details from the {@link FileInfo} and its
	 * {@link FileMetaData}. Depending on the current file state the details
	 * show the file size or the changed date time.
	 * 
	 * @param context
	 *            The activity context.
	 * @param location
	 *            The location.
	 * @param file
	 *            The file info structure.
	 * @return The generated detail string for the file.
	 */
	public static String buildDetails(Context context, int location, FileInfo file) {

		// Location 0 reads the favorites metadata and every other location reads the provider
		// metadata. Locations 0 and -3 start with a separator, so a missing metadata still yields
		// " | ".
		String details = "";
		// locations 0 and -3 get a leading separator
		if (location == 0
				|| location == -3) {
			details += " | ";
		}

		// A locked file that is not HTML5 encrypted shows only its key label, with no size or
		// date.
		if (FileState.ENTER_PASSPHRASE.equals(file.getState()) && !file.isHTML5Encrypted()) {
			// Show only the keyname.
			String key = String.format(context.getString(R.string.key_label),
					KeyNames.toDisplayName(file.getKeyName()));
			details += key;
		} else {

			FileMetaData metaData = location == 0 ? file
					.getFavoritesMetaData() : file.getProviderMetaData();

			if (metaData != null) {
				boolean hasProgress = false;
				// These progress rules must stay identical to those in updateInfoViews. Otherwise
				// the "done / total" text and the percentage view disagree.
				if (FileState.DOWNLOADING.equals(file.getState())) {
					// show progress only for manualy user downloads or already started downloads
					if (file.getToken() == FileToken.OPEN_TOKEN
							|| file.getToken() == FileToken.OPEN_FAVORITE_TOKEN || file.getProgress() > 0) {
						hasProgress = true;
					}
				}
				else if ((FileState.DECRYPTING.equals(file.getState())) || (FileState.ENCRYPTING.equals(file.getState())))
				{
					hasProgress = true;
				}
				else if (FileState.UPLOADING.equals(file.getState())
						&& file.getProgress() < 90
						&& file.getProgress() > 0)
				{
					hasProgress = true;
				}

				// Uploads count as in progress only strictly between 0 and 90 percent. Above that,
				// updateProgress switches to an indeterminate bar.
				if (hasProgress) {
					// Multiplying before dividing keeps precision: a size of 2,000,000 at 45
					// percent gives 900,000. Progress is not clamped here, so 120 percent shows
					// more than the total.
					long size = metaData.getSize() * file.getProgress() / 100;
					details += formatSize(context, size);
					details += " / ";
					details += formatSize(context, metaData.getSize());
				} else {
					details += formatSize(context, metaData.getSize());
					details += " | ";
					// The modification date is passed to Date as epoch milliseconds.
					details += formatDateTime(context, new Date(metaData.getModificationDate()));
				}
			}
		}

		return details;
	}

	private static String formatSize(Context context, long size) {
		return FileListEntry.formatSize(size, context);
	}


	private static long getProviderModificationDate(FileInfo file) {
		// Without provider metadata the date is 0, and that value is still used for the preview
		// cache lookup.
		return file.getProviderMetaData() != null ? file.getProviderMetaData().getModificationDate() : 0;
	}

    private static String getDisplayId(FileInfo file) {
        String id = file.mID;
        // A null id falls back to AppUtils.sha1Hex of the provider path. For provider 2, replace
        // removes every "id:" in the id, not only the leading one.
        if (id == null) {
            return AppUtils.sha1Hex(file.mProviderPath);
        } else if (id.startsWith("id:") && file.mProviderId == 2) {
            // provider 2 ids carry an "id:" prefix that is stripped
            return file.mID.replace("id:", "");
        }

        return id;
    }

    private static void setDefaultIcon(Context context, final ImageView fileIcon, final FileInfo file) {
        final int p = (int) context.getResources().getDimension(R.dimen.file_list_entry_icon_padding);
        fileIcon.setPadding(p, p, p, p);
        fileIcon.setImageResource(file.getIconId());
        // Clearing the stored preview makes the next setFileIcon call for an unencrypted image try
        // the cache again.
        file.setPreviewImage(null);
    }

	/**
	 * Updates the information views from file info and location.
	 * 
	 * @param context
	 *            The activity context.
	 * @param file
	 *            The file info structure.
	 * @param location
	 *            The location.
	 * @param detailsView
	 *            Details will update by this.
	 * @param stateView
	 *            State percent view will update by this
	 */
	public static void updateInfoViews (Context context, FileInfo file, int location,
			TextView detailsView, TextView stateView) {

		// A null file leaves both views unchanged.
		if (null != file) {

			if (file.isFolderOrSD()) {
				detailsView.setVisibility(View.GONE);
				stateView.setVisibility(View.GONE);
			} else {

				detailsView.setText(buildDetails(context, location, file));
				detailsView.setVisibility(View.VISIBLE);

				boolean isShowProgress = false;

				// Same rules as in buildDetails, so the percentage appears exactly when the detail
				// text shows "done / total".
				if (FileState.DOWNLOADING.equals(file.getState()))
				{
					if (file.getToken() == FileToken.OPEN_TOKEN
							|| file.getToken() == FileToken.OPEN_FAVORITE_TOKEN || file.getProgress() > 0)
					{
						isShowProgress = true;
					}
				}
				else if ((FileState.DECRYPTING.equals(file.getState()))
						|| (FileState.ENCRYPTING.equals(file.getState())))
				{
					isShowProgress = true;
				}
                else if (FileState.UPLOADING.equals(file.getState())
						&& file.getProgress() < 90
						&& file.getProgress() > 0)
                {
					isShowProgress = true;
                }


				if (isShowProgress) {
					// The displayed value is capped at 100, so progress above 100 still reads
					// "100%".
					stateView.setText(String.format("%d%%", Math.min(file.getProgress(), 100)));

					stateView.setVisibility(View.VISIBLE);
				} else {
					stateView.setVisibility(View.GONE);
				}

			}
		}
	}

    public static void setFileIcon(Context context, final FileInfo file, final ImageView fileIcon, final ImageView backgroundCircleView) {

        // Encrypted files never show a preview, even when one is stored.
        if (file.getPreviewImage() != null && !file.isEncrypted()) {
            fileIcon.setImageBitmap(file.getPreviewImage());
            fileIcon.setPadding(0, 0, 0, 0);
        } else {

            // The cache load is asynchronous. Until the callback runs, the icon keeps whatever
            // image the view already had.
            if (file.getPreviewImage() == null && !file.isEncrypted() && file.getFileType() == FileType.FILETYPE_IMAGE) {

                final String displayId = getDisplayId(file);
                final long modificationDate = getProviderModificationDate(file);

                PreviewCache previewCache = PreviewCache.getInstance(context);

                previewCache.getBytesAsync(displayId, modificationDate, new PreviewCache.PreviewImageListener() {
                    @Override
                    public void onBytesLoaded(byte[] data) {
                        DalvavioTrace.debug("setFileIcon", "onLoadFinished() called with: bytes = [" + Arrays.toString(data) + "]");

                        if (data != null) {
                            file.setPreviewImage(data);
                            fileIcon.setImageBitmap(file.getPreviewImage());
                            fileIcon.setPadding(0, 0, 0, 0);
                        } else if (file.getPreviewImage() == null) { // a preview made meanwhile stays shown
                            setDefaultIcon(context, fileIcon, file);
                        }
                    }
                });
            } else {
                setDefaultIcon(context, fileIcon, file);
            }
        }

        int normalColor = androidx.core.content.ContextCompat.getColor(context, file.getColorResourceID());
        int selectedColor = androidx.core.content.ContextCompat
				.getColor(context, R.color.icon_background_selected);

        // Set tint color
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_activated },
                new int[] { android.R.attr.state_enabled }
        };

        // The colors pair with the states above in order, and the first matching state wins. A
        // view that is not activated gets the normal color, and an activated, enabled view gets
        // the selected color.
        int[] colors = new int[] {
                normalColor,
                selectedColor
        };

        // Before Lollipop the background circle keeps its untinted image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backgroundCircleView.setImageTintList(new ColorStateList(states, colors));
        }

        // Set the type description
        fileIcon.setContentDescription(context.getString(file.getTypeDescriptionId()));
    }

	/**
	 * Updates the icon badges visible state from file info.
	 * 
	 * @param file
	 *            The file info structure.
	 * @param shareFolderBadge
	 *            The shook folder shared badge.
	 * @param shareFileBadge
	 *            The shook file shared badge.
	 * @param encryptedBadge
	 *            The encrypted badge.
	 */
	public static void updateBadges (FileInfo file, ImageView shareFolderBadge,
			ImageView shareFileBadge, ImageView encryptedBadge) {

		if (null == file) {
			return;
		}

		// The folder and file share badges are exclusive; at most one is visible.
		if (file.isShared()) {
			if (file.isFolder()) {
				shareFolderBadge.setVisibility(View.VISIBLE);
				shareFileBadge.setVisibility(View.GONE);				
			} else {
				shareFolderBadge.setVisibility(View.GONE);
				shareFileBadge.setVisibility(View.VISIBLE);				
			}
		} else {
			shareFolderBadge.setVisibility(View.GONE);
			shareFileBadge.setVisibility(View.GONE);			
		}

		if (file.isEncrypted()) {
			encryptedBadge.setVisibility(View.VISIBLE);
		} else {
			encryptedBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Set the progress state for the file info. If the progress is between 0%
	 * and 100% the normal progress is shown.
	 * 
	 * @param file
	 *            The file info structure.
	 * @param progressView
	 *            The progress bar.
	 */
	public static void updateProgress (FileInfo file, ProgressBar progressView, 
			TextView textView, ImageView icon, int perc) {

		if ((null != progressView) && (null != textView)) {
			// This scales the percentage to the bar's range, for example a max of 1000 at 37
			// percent gives 370. Integer division truncates.
			int val = progressView.getMax() * perc / 100;

			// show text
			switch (file.getState()) {
				case DOWNLOADING:
					textView.setText(R.string.downloading);
					break;
				case DOWNLOAD_SCHEDULED:
					textView.setText(R.string.download_scheduled);
					break;
				case DECRYPTING:
					textView.setText(R.string.decrypting);
					break;
				case ENCRYPTING:
					if (file.getToken() == FileToken.HTML_ENCRYPTION_TOKEN) {
						textView.setText(R.string.html_password_protecting);
					} else {
						textView.setText(R.string.encrypting);
					}
					break;
				case UPLOADING:
					textView.setText(R.string.uploading);
					// Above 90 percent the upload bar turns indeterminate and the icon is hidden.
					// Exactly 90 still counts as determinate. At 0 or below, the bar is left as it
					// was.
					if (perc > 90) {
						if (icon != null) {
							icon.setVisibility(View.GONE);
						}
						progressView.setIndeterminate(true);
					} else if (perc > 0) {
						progressView.setIndeterminate(false);
						progressView.setProgress(val);
					}
					break;
				case UPLOAD_SCHEDULED:
					textView.setText(R.string.upload_scheduled);
					break;
				case MOVING:
					textView.setText(R.string.moving);
					break;
				case MOVE_SCHEDULED:
					textView.setText(R.string.move_scheduled);
					break;
				case COPYING:
					textView.setText(R.string.copying);
					break;
				case COPY_SCHEDULED:
					textView.setText(R.string.copy_scheduled);
					break;
				case LOCAL_COPY:
					textView.setText(R.string.copying);
					break;
				default:
					textView.setText("");
					break;

			}

			// Uploads are fully handled in the switch. Skipping them here keeps the generic update
			// from undoing their indeterminate mode.
			if (FileState.UPLOADING != file.getState()) {

				// update percentage
				if (perc > 0) {
					progressView.setProgress(val);
					// At 100 percent or more, the indeterminate flag is left as it was.
					if (perc < 100) {
						progressView.setIndeterminate(false);
					}
				} else {
					// A percentage of 0 or below shows an indeterminate bar.
					progressView.setIndeterminate(true);
				}
			}

		}
	}
}
