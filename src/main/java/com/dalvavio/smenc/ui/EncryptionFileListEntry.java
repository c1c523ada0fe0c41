/*
 * Displays one file as a list row with its name, icon, badges, and pending state or progress for
 * an encryption or decryption job, and redraws the row whenever that file changes. bind looks up
 * the child views, moves the observer registration from any previous file to the new one, and
 * renders the current state. After that, each notification from the FileInfo runs update, which
 * renders the row again. setEncryptionJob must be called before bind, because the pending label is
 * chosen while the views are looked up.
 */
package com.dalvavio.smenc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileToken;
import com.dalvavio.smenc.utils.FileInfoViews;

import java.util.Observable;
import java.util.Observer;

public class EncryptionFileListEntry extends LinearLayout implements Observer
{
    private ImageView iconView;
    private ImageView sharedFolderIcon;
    private ImageView sharedFileIcon;
    private ImageView encryptedIcon;
    private ImageView iconBackground;
    private TextView nameView;
    private FileInfo fileInfo;
    private ProgressBar progressBar;
    private TextView progressLabel;
    private boolean encryptionJob;
    private TextView stateView;

    public EncryptionFileListEntry(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Ignores its argument.
     */
    public void setViewProvider(int id)
    {
        // empty
    }

    /**
     * The pending text is fixed here from encryptionJob, so changing the flag after bind has no
     * effect until the next bind.
     */
    private void initStateViews()
    {
        progressBar = findViewById(R.id.progressBar);
        progressLabel = findViewById(R.id.progressLabel);
        stateView = findViewById(R.id.tv_encryption_state);
        if (encryptionJob)
        {
            stateView.setText(R.string.encryption_pending);
        } else
        {
            stateView.setText(R.string.decryption_pending);
        }
    }

    private void initViews()
    {
        nameView = findViewById(R.id.fileListEntryName);
        iconView = findViewById(R.id.fileListEntryIcon);
        iconBackground = findViewById(R.id.entry_icon_bkg);

        sharedFolderIcon = findViewById(R.id.fileListEntryOverlayIconSharedFolder);
        sharedFileIcon = findViewById(R.id.fileListEntryOverlayIconSharedFile);
        encryptedIcon = findViewById(R.id.fileListEntryOverlayIconEncrypted);

        initStateViews();
    }

    private void hideProgress()
    {
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
    }

    private void updateIcons()
    {
        if (fileInfo != null)
        {
            FileInfoViews.setFileIcon(getContext(), fileInfo, iconView, iconBackground);
            FileInfoViews.updateBadges(fileInfo, sharedFolderIcon, sharedFileIcon, encryptedIcon);
        }

    }

    private void updateName()
    {
        if (fileInfo != null)
            nameView.setText(fileInfo.getName());
    }

    /**
     * Swaps the pending label for the progress bar and label, which FileInfoViews.updateProgress
     * fills from the given value.
     */
    private void showProgress(int progress)
    {
        stateView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressLabel.setVisibility(View.VISIBLE);

        FileInfoViews.updateProgress(fileInfo, progressBar, progressLabel, null, progress);
    }

    /**
     * Name and icons come from the bound fileInfo field, while the choice between progress and
     * pending label comes from the file passed in.
     */
    private void updateState(FileInfo file)
    {
        updateName();
        updateIcons();

        if (file != null)
        {
            switch (file.getState())
            {
                case MOVE_SCHEDULED:
                case COPY_SCHEDULED:
                case UPLOAD_SCHEDULED:
                case UPLOADING:
                case DECRYPTING:
                case ENCRYPTING:
                    showProgress(file.getProgress());
                    break;

                case MOVING:
                case COPYING:
                    showProgress(file.getProgress());
                    break;

                // A download shows progress only for a file being opened, under either open token,
                // or once some progress has arrived; a background download still at 0 leaves the
                // views as they were.
                case DOWNLOADING:
                    int progress = file.getProgress();
                    if (FileToken.OPEN_TOKEN == file.getToken() ||
                            FileToken.OPEN_FAVORITE_TOKEN == file.getToken() ||
                            progress > 0)
                    {
                        showProgress(file.getProgress());
                    }

                    break;

                // A scheduled download shows progress only when the file is being opened;
                // otherwise the pending label is shown.
                case DOWNLOAD_SCHEDULED:
                    if (FileToken.OPEN_TOKEN == file.getToken() ||
                            FileToken.OPEN_FAVORITE_TOKEN == file.getToken())
                    {
                        showProgress(file.getProgress());
                    } else
                    {
                        hideProgress();
                    }
                    break;


                // A local copy shows the progress bar at 0.
                case LOCAL_COPY:
                    showProgress(0);
                    break;

                default:
                    hideProgress();
            }
        }
    }

    /**
     * file must not be null, since addObserver is called on it. The old registration is removed
     * first, so a reused row stops reacting to its previous file.
     */
    public void bind(FileInfo file)
    {
        initViews();
        if (fileInfo != null)
        {
            fileInfo.deleteObserver(this);
        }

        fileInfo = file;
        fileInfo.addObserver(this);

        updateState(fileInfo);
    }

    public void setEncryptionJob(boolean isEncryption)
    {
        encryptionJob = isEncryption;
    }

    /**
     * Called through the observed FileInfo's notifyObservers; updates from any other Observable
     * are ignored.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        if (o instanceof FileInfo)
        {
            updateState((FileInfo) o);
        }
    }
}
