package com.privenex.document.sheet;

import com.privenex.document.sheet.activities.SheetEditorFragment;

/**
 * The sheet editor as the container hosts it.
 */
public class SecSheetEditFragment extends SheetEditorFragment {
}
