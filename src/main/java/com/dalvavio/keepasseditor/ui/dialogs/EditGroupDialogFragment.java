/*
 * Shows a dialog for adding a group below a parent or editing an existing one, chosen by whether
 * an old group UUID was passed. The icon button's tag carries the chosen standard icon index:
 * OnIconClickListener opens IconSelectionDialogFragment and writes the pick into the tag,
 * onSaveInstanceState keeps it across recreation, and createGroup or updateGroup read it on
 * confirm. DialogShowListener and ConfirmClickListener wire the OK button, which calls those
 * methods through package-private fields and then notifies the receiver. Both changes rebuild the
 * parent through GroupBuilder and then call KeePassOps.relinkAll.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.keepasseditor.KeePassOps;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.SessionState;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.utils.EntryIcons;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.exception.IconUnreadableException;

import keepass.icons.standard.data.StandardIcons;

import java.util.UUID;

public class EditGroupDialogFragment extends DialogFragment {

    /**
     * Null in add mode. ConfirmClickListener reads it to choose between createGroup and
     * updateGroup.
     */
    UUID oldGroupUuid;
    /**
     * Read from the LISTENER argument, and ConfirmClickListener sends RESULT_OK to it.
     */
    ResultReceiver resultListener;
    private UUID parentGroupUuid;
    /**
     * Its tag, when it is an Integer of 0 or more, is the icon index applied on confirm.
     */
    private ImageButton iconButton;

    /**
     * Creates a new group below the parent group.
     *
     * @param groupName name of the new group
     */
    final void createGroup(String groupName) {
        DalvavioTrace.debug(this.getClass().getSimpleName(), "createGroup() called with: groupName = [" + groupName + "]");
        Group parent = SessionState.getDatabase().getGroupByUUID(parentGroupUuid);
        // If the parent is no longer in the database, nothing is added.
        if (parent == null) {
            return;
        }
        GroupBuilder updatedGroupBuilder = new GroupBuilder(groupName);

        // A non-negative tag sets the standard icon index and clears the custom icon UUID.
        if (iconButton.getTag() instanceof Integer) {
            Integer iconID = (Integer) iconButton.getTag();
            if (iconID != null && iconID > -1) {
                updatedGroupBuilder.iconId(iconID);
                updatedGroupBuilder.customIconUuid(null);
            }
        }

        // A negative icon id falls back to 48, the same index onCreateDialog shows and tags for
        // a new group.
        if (updatedGroupBuilder.getIconId() < 0) {
            updatedGroupBuilder.iconId(48);
        }
        Group newGroup = updatedGroupBuilder.build();
        // The parent is rebuilt from a copy holding the new child. The built result is not kept
        // here, and KeePassOps.relinkAll runs afterwards.
        GroupBuilder updatedParentGroupBuilder = new GroupBuilder(parent);

        updatedParentGroupBuilder.addGroup(newGroup);

        updatedParentGroupBuilder.build();
        KeePassOps.relinkAll();
    }

    /**
     * Both UUIDs are stored as Serializable arguments, and passing null for uuidOldGroup selects
     * add mode.
     */
    public static EditGroupDialogFragment newInstance(UUID uuidParent, UUID uuidOldGroup, ResultReceiver listener) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("PARENT_GROUP_UUID", uuidParent);
        arguments.putSerializable("OLD_GROUP_UUID", uuidOldGroup);
        arguments.putParcelable("LISTENER", listener);

        EditGroupDialogFragment fragment = new EditGroupDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Replaces the old group in the parent group with an updated one.
     *
     * @param groupName new name of the group
     */
    final void updateGroup(String groupName, Group finalOldGroup) {
        DalvavioTrace.debug(EditGroupDialogFragment.class.getSimpleName(), "updateGroup() called with: groupName = [" + groupName + "], finalOldGroup = [" + finalOldGroup + "]");

        Group parent = SessionState.getDatabase().getGroupByUUID(parentGroupUuid);
        // The copy keeps the old group's other properties, so only the name and, after a pick, the
        // icon change.
        GroupBuilder updatedGroupBuilder = new GroupBuilder(finalOldGroup);
        updatedGroupBuilder.name(groupName);
        if (iconButton.getTag() instanceof Integer) {
            Integer iconID = (Integer) iconButton.getTag();
            if (iconID != null && iconID > -1) {
                updatedGroupBuilder.iconId(iconID);
                updatedGroupBuilder.customIconUuid(null);
            }
        }

        Group updatedGroup = updatedGroupBuilder.build();
        GroupBuilder updatedParentGroupBuilder = new GroupBuilder(parent);

        // The old group is removed before the updated copy is added, so the parent does not end up
        // holding both.
        updatedParentGroupBuilder.removeGroup(finalOldGroup);
        updatedParentGroupBuilder.addGroup(updatedGroup);

        updatedParentGroupBuilder.build();
        KeePassOps.relinkAll();
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            if (getArguments().containsKey("PARENT_GROUP_UUID")) {
                parentGroupUuid = (UUID) getArguments().getSerializable("PARENT_GROUP_UUID");
            }
            if (getArguments().containsKey("OLD_GROUP_UUID")) {
                oldGroupUuid = (UUID) getArguments().getSerializable("OLD_GROUP_UUID");
            }
            if (getArguments().containsKey("LISTENER")) {
                resultListener = getArguments().getParcelable("LISTENER");
            }
        }
        final int iconId;
        // A pick saved by onSaveInstanceState is restored. -1 means none, which leaves each mode's
        // default tagging in place.
        if (savedInstanceState != null && savedInstanceState.containsKey("iconId")) {
            iconId = savedInstanceState.getInt("iconId", -1);
        } else {
            iconId = -1;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View mView = inflater.inflate(LayoutResources.dialogfragment_edit_group, null);
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        final EditText edittextGroupName = (EditText) mView.findViewById(ViewIds.et_editgroup);

        Group oldGroup = null;
        iconButton = (ImageButton) mView.findViewById(ViewIds.ib_icon);
        OnIconClickListener iconListener = new OnIconClickListener(iconButton);
        iconListener.owner = this;
        iconButton.setOnClickListener(iconListener);
        // an icon picker kept over a turn answers this dialog's icon button (its pick went to the button turned away)
        androidx.fragment.app.Fragment picker = getFragmentManager().findFragmentByTag("IconSelectionDialogFra");
        if (picker != null && picker.getArguments().getSerializable("listener") instanceof OnIconClickListener) {
            picker.getArguments().putSerializable("listener", iconListener);
        }
        b.setView(mView);

        // Add mode tags the button with 48, so createGroup applies that index even if the user
        // never opens the picker.
        if (oldGroupUuid == null) {
            b.setTitle(StringResourceIds.add_group);
            Bitmap icon = EntryIcons.decodeIcon(StandardIcons.getIconData(48));
            iconButton.setImageBitmap(icon);
            iconButton.setTag(48);


        } else {
            // Edit mode shows the group's current icon but sets no tag, so updateGroup changes
            // the icon only after an explicit pick.
            oldGroup = SessionState.getDatabase().getGroupByUUID(oldGroupUuid);
            byte[] entryIcon = EntryIcons.getGroupIcon(oldGroup);
            Bitmap icon = EntryIcons.decodeIcon(entryIcon);
            b.setTitle(StringResourceIds.edit_group);
            edittextGroupName.setText(oldGroup.getName());

            iconButton.setImageBitmap(icon);


        }
        // Applied after either mode's setup, so a restored pick overrides both the add-mode
        // default and the group's current icon. For example, a saved 12 shows and tags index 12.
        if (iconId > -1) {
            Bitmap icon = EntryIcons.decodeIcon(StandardIcons.getIconData(iconId));
            iconButton.setImageBitmap(icon);
            iconButton.setTag(iconId);

        }

        // the click is handled in the show listener so the dialog stays open
        b.setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        b.setNegativeButton(StringResourceIds.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();
            }
        });
        final AlertDialog alertDialog = b.create();
        // The group looked up here is the instance updateGroup later replaces in the parent.
        alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog, edittextGroupName, oldGroup));

        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a valid pick is saved. In edit mode without a pick nothing is stored, so the
        // restored dialog again leaves the icon unchanged.
        if (iconButton.getTag() instanceof Integer) {
            Integer iconID = (Integer) iconButton.getTag();

            if (iconID != null && iconID > -1) {
                outState.putInt("iconId", iconID);
            }
        }
    }

    public void showDialog(FragmentManager manager) {
        super.show(manager, "EditGroupDialogFragment");
    }

    //
    // Listeners
    //

    static class OnIconClickListener implements View.OnClickListener, IconSelectionDialogFragment.OnIconSelectedListener {
        /**
         * Both fields are transient, so they are not written if the listener is serialized with
         * the picker's arguments. onCreateDialog hands an open picker a fresh instance after
         * recreation.
         */
        private final transient View view;
        transient EditGroupDialogFragment owner;

        OnIconClickListener(View view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Passes itself as the picker's listener. owner must already be set when a click
            // arrives, as onCreateDialog does.
            IconSelectionDialogFragment iconDialog = IconSelectionDialogFragment.newInstance(this);
            iconDialog.showDialog(owner.getFragmentManager());
        }

        @Override
        public void onSelected(int i) {
                    // Negative indices, which the picker sends for a null item, are ignored.
                    if (i < 0) {
                        return;
                    }
                    if (view instanceof ImageButton) {
                        try {
                            byte[] iconBytes = StandardIcons.getIconData(i);
                            // The tag is set before decoding, so if decodeIcon throws, the new
                            // index is still applied on confirm while the old image remains.
                            view.setTag(i);
                            Bitmap decodeIcon = EntryIcons.decodeIcon(iconBytes);
                            ((ImageButton) view).setImageBitmap(decodeIcon);
                        } catch (IconUnreadableException e) {
                            DalvavioTrace.warn("EditGroupDialogFragment", "onSelected: ", e);
                        }
                    }
        }
    }
}
