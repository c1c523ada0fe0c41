/*
 * Fragment that keeps a table of Dialogs keyed by int id, and passes its host activity's context,
 * window, receivers and result through to code that holds only the fragment. showDialogWithArgs
 * builds a dialog once per id through buildDialog and createDialog, prepares it and shows it;
 * dismissDialog dismisses it and removes it from the table. onSaveInstanceState writes each
 * dialog's state and args into the out bundle, and onCreate rebuilds them from a saved bundle
 * through restoreState. Most host accessors call getActivity() directly, so they need the fragment
 * to be attached.
 */
package app.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.fileutil.MediaUtils;
import com.privenex.document.callback.Finishable;
import com.privenex.porting.PLFile;
import com.privenex.porting.PortingFragment;

public class DialogHostFragment extends PortingFragment {

	/**
	 * Keyed by dialog id; null until the first show or restore, and set back to null in onDestroy.
	 */
	private SparseArray<DialogState> dialogs;
	/**
	 * Finished by finishHost when editing is allowed.
	 */
	protected Finishable document;

	/**
     * Fetches a saved Bundle state for each dialog, tells the dialog to onRestoreInstanceState
     * with that Bundle, then adds it to the list of active dialogs.
     * @param savedInstanceState - saved Bundle state of this activity
     */
    private void restoreDialogs(Bundle savedInstanceState) {
        final Bundle dialogBundle = savedInstanceState.getBundle("android:savedDialogs");
        if (dialogBundle == null)
            return;
        // saveDialogs writes the id array together with the bundle, so it is present whenever the
        // bundle exists.
        final int[] ids = dialogBundle.getIntArray("android:savedDialogIds");
        dialogs = new SparseArray<DialogState>(ids.length);
        for (final int id : ids) {
            // Ids that have no saved state are skipped.
            final Bundle dialogState = dialogBundle.getBundle(dialogKey(id));
            if (dialogState != null) {
                final DialogState ds = new DialogState();
                ds.dialogArgs = dialogBundle.getBundle(dialogArgsKey(id));
                // Rebuilt through buildDialog, so subclasses must be able to recreate any saved
                // id; a null result drops that id.
                ds.dialog = obtainDialog(id, dialogState, ds.dialogArgs);
                if (ds.dialog != null) {
                    dialogs.put(id, ds);
                    // The dialog is prepared before its state is restored, so the saved state is
                    // applied on top of setup.
                    prepareDialog(id, ds.dialog, ds.dialogArgs);
                    ds.dialog.onRestoreInstanceState(dialogState);
                }
            }
        }
    }

    /**
     * Saves all the currently active dialogs as a Bundle into the outState Bundle.
     * @param outState - the outState Bundle from onSaveInstanceState
     */
    private void saveDialogs(Bundle outState) {
        if (dialogs == null)
            return;
        final int size = dialogs.size();
        // Nothing is written for an empty table, so a later restore finds no bundle and returns.
        if (size == 0)
            return;
        final Bundle dialogBundle = new Bundle();
        final int[] ids = new int[dialogs.size()];
        for (int i = 0; i < size; i++) {
            final int id = dialogs.keyAt(i);
            ids[i] = id;
            final DialogState ds = dialogs.valueAt(i);
            // Every entry in the table is saved, including dialogs no longer showing that were not
            // removed through dismissDialog.
            final Bundle dialogState = ds.dialog.onSaveInstanceState();
            dialogBundle.putBundle(dialogKey(id), dialogState);
            if (ds.dialogArgs != null) {
                // Args are optional; on restore a missing key gives null args.
                dialogBundle.putBundle(dialogArgsKey(id), ds.dialogArgs);
            }
        }
        dialogBundle.putIntArray("android:savedDialogIds", ids);
        outState.putBundle("android:savedDialogs", dialogBundle);
    }

    private static String dialogArgsKey(int id) {
        // Example: id 3 gives "android:dialog_args_3", stored next to "android:dialog_3" for the
        // dialog's state.
        return "android:dialog_args_" + id;
    }

    private static String dialogKey(int id) {
        return "android:dialog_" + id;
    }

    /**
     * instanceState is not used; the dialog is built from the id and args only.
     */
    private Dialog obtainDialog(Integer id, Bundle instanceState, Bundle dialogArgs) {
        final Dialog dialog = buildDialog(id, dialogArgs);
        return dialog != null ? dialog : null;
    }

	//--------------------------------------------------------------------------------
	//	Host 속성 반환
	//--------------------------------------------------------------------------------
	public Context getAppContext() {
		// Returns null when detached, while most other accessors call getActivity() without a
		// check.
		return getActivity() != null ? getActivity().getApplicationContext() : null;
	}
	
	public View getFocusedView() {
		return getActivity().getCurrentFocus();
	}
	
	public PLFile getFileRoot() {
		return new PLFile(getActivity().getFilesDir().getAbsolutePath());
	}
	
	public Intent getLaunchIntent() {
		return getActivity().getIntent();
	}

	public SharedPreferences getSharedPrefs(String name, int mode) {
		return getActivity().getSharedPreferences(name, mode);
	}
	
	public Object getSystemServiceByName(String serviceName) {
		return getActivity().getSystemService(serviceName);
	}
	
	public Window getHostWindow() {
		return getActivity().getWindow();
	}
	
	public WindowManager getHostWindowManager() {
		return getActivity().getWindowManager();
	}
	
	public boolean isHostFinishing() {
		// False when the fragment is detached.
		if(null != getActivity() && true == getActivity().isFinishing())
			return true;
		return false;
	}
	
    //--------------------------------------------------------------------------------
	//	Dialog 생성, 설정
	//--------------------------------------------------------------------------------
    protected Dialog createDialog(int id) {
        // Makes no dialog by default, so showDialogWithArgs returns false until a subclass
        // overrides this or buildDialog.
        return null;
    }

    protected Dialog buildDialog(int id, Bundle args) {
    	// The default ignores args.
    	return createDialog(id);
    }
    
    protected void setupDialog(int id, Dialog dialog) {
        // Ties the dialog to the host activity.
        dialog.setOwnerActivity(getActivity());
    }	

    protected void prepareDialog(int id, Dialog dialog, Bundle args) {
    	setupDialog(id, dialog);
    }
    
    protected void restoreState(Bundle aSavedState) {
    	restoreDialogs(aSavedState);
	}
    
    public Intent registerHostReceiver(BroadcastReceiver recevier, IntentFilter filter) {
    	return getActivity().registerReceiver(recevier, filter);
    }
    
    public final void dismissDialog(int id) {
    	// An empty table or an unknown id is ignored.
    	if (dialogs == null)
            return;
        final DialogState ds = dialogs.get(id);
        if (ds == null) {
            return;
        }
        ds.dialog.dismiss();
        dialogs.remove(id);
    }

    public void sendHostBroadcast(Intent intent) {
    	getActivity().sendBroadcast(intent);
    }

    public void setDocument(Finishable document) {
    	this.document = document;
    }
    
    public final void setHostResult(int result, Intent data) {
    	getActivity().setResult(result, data);
    }
    
    public final void showDialog(int id) {
    	showDialogWithArgs(id, null);
    }

	/**
	 * A dialog already held for the id is reused: only its args are replaced, and prepareDialog
	 * runs again before show.
	 */
	public final boolean showDialogWithArgs(int id, Bundle args) {
		if (dialogs == null) {
            dialogs = new SparseArray<DialogState>();
        }
        DialogState ds = dialogs.get(id);
        if (ds == null) {
            ds = new DialogState();
            ds.dialog = obtainDialog(id, null, args);
            if (ds.dialog == null) {
                return false;
            }
            dialogs.put(id, ds);
        }
        ds.dialogArgs = args;
        prepareDialog(id, ds.dialog, args);
        ds.dialog.show();
        return true;
	}
    
	public void unregisterHostReceiver(BroadcastReceiver recevier) {
		getActivity().unregisterReceiver(recevier);
	}
	
	//--------------------------------------------------------------------------------
	//	Fragment 이벤트
	//--------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			this.restoreState(savedInstanceState);
		}
	}	
    
	@Override
	public void onDestroy() {
		if (this.dialogs != null) {
            for (int i = 0, size = dialogs.size(); i < size; i++) {
                final DialogState ds = dialogs.valueAt(i);
                // Only showing dialogs are dismissed, then the whole table is dropped.
                if (ds.dialog.isShowing()) {
                    ds.dialog.dismiss();
                }
            }
            dialogs = null;
        }
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Runs after super, so the dialog bundle goes into the same outState.
		super.onSaveInstanceState(outState);
		saveDialogs(outState);
	}

	@Override
	public void finishHost() {
    	// When editing is not allowed, the host activity finishes; otherwise the document finishes
    	// if one was set, and nothing happens when none was.
    	if (false == MediaUtils.FeatureFlags.isEditionAllowed()) {
    		getActivity().finish();
    	} else {
    		if(null != this.document)
        		this.document.finish();
    	}
	}

	public View findHostView(int id) {
		return getActivity().findViewById(id);
	}

	public final Application getHostApplication() {
		return getActivity().getApplication();
	}

	/**
	 * One entry per id: the Dialog instance and the last args passed for it.
	 */
	private static class DialogState {
    	Dialog dialog;
    	Bundle dialogArgs;
    }
}
