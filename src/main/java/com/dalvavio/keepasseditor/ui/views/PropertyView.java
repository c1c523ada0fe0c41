/*
 * An editable field for one KeePass entry property. setProperty looks up the child views, sets the
 * hint and text from the property, and masks the text when the value is protected.
 * getCurrentProperty then builds a new Property from the stored key, the text as edited and the
 * protected flag; setProtected can change that flag on its own. The view getters return null until
 * setProperty has run, and the key checks need a non-null property.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.smsdkex.ui.DalvavioPasswordTransformationMethod;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Property;

public class PropertyView extends FrameLayout {

    private String key;
    private Property property;
    private ImageView generatePasswordButton;
    private ImageView editPropertyButton;
    private ImageView openInButton;
    private ImageButton iconButton;
    private TextInputEditText editText;
    private TextInputLayout wrapper;
    private boolean protectedFlag;
    private View copyView;

    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        protectedFlag = false;
    }

    public boolean isStandardKey() {
        return Entry.PROPERTY_KEYS.contains(property.getKey());
    }

    /**
     * Uses an exact, case-sensitive comparison, so a custom key "password" does not match.
     */
    public boolean isPassword() {
        return property.getKey().equals("Password");
    }

    public boolean isProtected() {
        return protectedFlag;
    }

    public boolean isTitle() {
        return property.getKey().equals("Title");
    }

    public boolean isUrl() {
        return property.getKey().equals("URL");
    }

    public View getCopyView() {
        return copyView;
    }

    /**
     * The key is fixed by setProperty; only the value and the protected flag can change after it.
     */
    public Property getCurrentProperty() {
        return new Property(getKey(), getValue(), isProtected());
    }

    public ImageView getEditPropertyButton() {
        return editPropertyButton;
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    public ImageView getGeneratePasswordButton() {
        return generatePasswordButton;
    }

    public ImageView getIbIcon() { return iconButton;    }

    public ImageView getIvOpenIn() {
        return openInButton;
    }

    public String getKey() {
        return key;
    }

    public Property getProperty() {
        return property;
    }

    /**
     * Reads the live text, so the result includes edits made since setProperty.
     */
    public String getValue() {
        return editText.getText().toString();
    }

    public TextInputLayout getWrapper() { return wrapper; }

    /**
     * The child lookups run before the null check, so setProperty(null) still makes the getters
     * usable. Key, text, hint and masking then keep their earlier state.
     */
    public void setProperty(Property property) {
        this.property = property;
        wrapper = findViewById(ViewIds.et_wrapper);
        editText = findViewById(ViewIds.et);
        copyView = findViewById(ViewIds.copyview);
        generatePasswordButton = findViewById(ViewIds.b_generate_pwd);
        editPropertyButton = findViewById(ViewIds.b_edit_property);
        openInButton = findViewById(ViewIds.iv_open_in);
        iconButton = findViewById(ViewIds.ib_icon);

        if (property != null) {
            String value = property.getPropertyValue().getValue();
            protectedFlag = property.getPropertyValue().isProtected();
            key = property.getKey();
            // custom properties use their key as hint
            String hint = key;
            // The five standard keys get localized hints; any other key, such as a custom "PIN",
            // is shown with the key itself as its hint.
            switch (key) {
                case "Password":
                    hint = getContext().getString(StringResourceIds.hint_password);
                    break;
                case "UserName":
                    hint = getContext().getString(StringResourceIds.hint_username);
                    break;
                case "URL":
                    hint = getContext().getString(StringResourceIds.hint_url);
                    break;
                case "Title":
                    hint = getContext().getString(StringResourceIds.hint_title);
                    break;
                case "Notes":
                    hint = getContext().getString(StringResourceIds.hint_notes);
                    break;
            }
            wrapper.setHint(hint);
            editText.setText(value);
            // Protected values get a password input type, the app's masking transformation and a
            // show/hide toggle icon. Otherwise the transformation is removed and the end icon
            // hidden, so a view reused for an unprotected property shows its text in plain form.
            if (protectedFlag) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setTransformationMethod(DalvavioPasswordTransformationMethod.getInstance());
                wrapper.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            } else {
                editText.setTransformationMethod(null);
                wrapper.setEndIconMode(TextInputLayout.END_ICON_NONE);
            }
        }
        // Redraws and re-measures the view, since the text and hint may have changed size.
        invalidate();
        requestLayout();
    }

    /**
     * Changes only the flag returned by isProtected and getCurrentProperty. The masking set up in
     * setProperty stays as it is.
     */
    public void setProtected(boolean isProtected) {
        protectedFlag = isProtected;
    }

    public PropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PropertyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
