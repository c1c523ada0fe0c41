/*
 * Opens an archive, shows its tree one folder level at a time and extracts chosen entries for
 * import. onViewCreated checks the FileInfo argument and starts an ArchiveList read without a
 * password. onResult either prompts for a password and reads again, or keeps the entry map and
 * shows the root node. Clicks on folders descend through show, and the up-folder row climbs to the
 * parent. saveSelected collects the paths of the checked rows, extracts them with the remembered
 * password and starts ImportFileActivity with one FileInfo per extracted file.
 */
package com.dalvavio.smenc.archivesupport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.archivesupport.ArchiveExtractor;
import com.dalvavio.smenc.archivesupport.ArchiveList;
import com.dalvavio.smenc.archivesupport.adapter.ArchiveEntryAdapter;
import com.dalvavio.smenc.archivesupport.entry.ArchiveEntry;
import com.dalvavio.smenc.archivesupport.entry.ArchiveTreeNode;
import com.dalvavio.smenc.archivesupport.listener.ArchiveMultiChoiceListener;
import com.dalvavio.smenc.archivesupport.utils.ArchiveUtils;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.ImportFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists an archive folder by folder; the checked entries are extracted and imported into the
 * container.
 */
public class ArchiveViewerFragment extends ListFragment implements ArchiveList.ResultCallback {

    /**
     * Path that is both read and extracted; it comes from the intent data, not from the FileInfo
     * argument.
     */
    private String archivePath;
    /**
     * Password accepted at the prompt; it stays null for archives read without one, and extraction
     * reuses it.
     */
    private String password;
    private Map<String, ArchiveEntry> entries;
    /**
     * Folder node shown now; its parent is where the up-folder row leads.
     */
    private ArchiveTreeNode current;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments, a missing FileInfo or one without a local path close the activity
        // before anything is read.
        FileInfo fileInfo = getArguments() == null ? null : (FileInfo) getArguments().getSerializable("KEY_INTENT_FILE_INFO");
        if (fileInfo == null || fileInfo.getLocalPath() == null) {
            requireActivity().finish();
            return;
        }
        requireActivity().setTitle(fileInfo.getName());
        archivePath = requireActivity().getIntent().getData().getPath(); // the copy to view (decrypted from an encrypted file)
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(new ArchiveMultiChoiceListener(this, getListView()));
        // The first attempt has no password; a PASSWORD_REQUIRED result leads to the prompt in
        // onResult.
        new ArchiveList(archivePath, null, requireActivity(), this).start();
    }

    @Override
    public void onResult(ArchiveList.ArchiveListResult result, ArchiveTreeNode entryTree, Map<String, ArchiveEntry> entries,
                         boolean usingPassword, boolean hasEncryptedEntry, String archiveType) {
        // The read finishes asynchronously; once the fragment is detached, requireActivity and
        // requireContext would throw, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        if (result == ArchiveList.ArchiveListResult.PASSWORD_REQUIRED) {
            ArchiveUtils.promptForPassword(requireContext(), new ArchiveUtils.PasswordCallback() {
                @Override
                public void onPasswordEntered(String pwd) {
                    password = pwd;
                    // Reads again with the entered password; the new result comes back to this
                    // same onResult.
                    new ArchiveList(archivePath, pwd, requireActivity(), ArchiveViewerFragment.this).start();
                }

                @Override
                public void onCancel() {
                    // Cancelling the prompt closes the viewer without showing anything.
                    requireActivity().finish();
                }
            });
        } else if (result == ArchiveList.ArchiveListResult.SUCCESS) {
            this.entries = entries;
            show(entryTree);
        } else {
            // Any other result shows an open error and closes the viewer.
            Toast.makeText(requireContext(), R.string.zip_error_open, Toast.LENGTH_LONG).show();
            requireActivity().finish();
        }
    }

    private void show(ArchiveTreeNode node) {
        current = node;
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL); // ends a selection bar a turn restored: the new adapter clears its checks
        // The rows are a copy of the node's children; the adapter also gets the entry map to look
        // up each row's archive entry.
        setListAdapter(new ArchiveEntryAdapter(requireContext(), new ArrayList<>(node.getChildren()), this, entries));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ArchiveTreeNode node = (ArchiveTreeNode) l.getItemAtPosition(position);
        // The up-folder row does nothing at the root, where there is no parent; a node without
        // children counts as a file, and a click on it does nothing.
        if (node.isUpFolder() && current.getParent() != null) {
            show(current.getParent());
        } else if (!node.getChildren().isEmpty()) {
            show(node);
        }
    }

    /** Extracts the checked entries and hands them to the import. */
    public void saveSelected() {
        List<String> selected = new ArrayList<>();
        // The sparse array can also hold positions whose value is false, so only entries marked
        // true are taken.
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                // Positions index into the folder currently shown, so only checked entries of this
                // level are collected.
                selected.add(((ArchiveTreeNode) getListView().getItemAtPosition(checked.keyAt(i))).getPath());
            }
        }
        // Every extraction goes to the same "extracted" folder under the app's cache directory.
        File outputDir = new File(requireContext().getCacheDir(), "extracted");
        new ArchiveExtractor(archivePath, outputDir.getAbsolutePath(), selected, password, requireActivity(),
                (result, files) -> {
                    // A failed extraction or a detached fragment ends here silently, and no import
                    // starts.
                    if (result != ArchiveExtractor.ArchiveExtractResult.SUCCESS || !isAdded()) {
                        return;
                    }
                    ArrayList<FileInfo> infos = new ArrayList<>();
                    for (File file : files) {
                        // Each extracted file becomes a provider-1 FileInfo whose local path
                        // points at the extracted copy.
                        FileInfo info = FileInfo.getFileInfoForProvider(1, file.getAbsolutePath(), file.getName(), true);
                        info.setLocalPath(file.getAbsolutePath());
                        infos.add(info);
                    }
                    Intent intent = new Intent(requireContext(), ImportFileActivity.class);
                    intent.setAction("com.dalvavio.smenc.save.new.file");
                    intent.putExtra("com.dalvavio.smenc.fileinfomulti", infos);
                    intent.putExtra("provider", -1);
                    startActivity(intent);
                }).start();
    }
}
