/*
 * Re-exports two style ids from the com.dalvavio.smenc R class under their own resource names.
 */
package app.resource.ids;

import com.dalvavio.smenc.R;

/**
 * Style resource ids.
 */
public final class StyleIds {
    public static final int DNA_Colored_AlertDialog = R.style.DNA_Colored_AlertDialog;
    public static final int TextAppearance_AppCompat_Medium = R.style.TextAppearance_AppCompat_Medium;
}
