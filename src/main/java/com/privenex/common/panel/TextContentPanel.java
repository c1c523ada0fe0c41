/*
 * Provides a panel with an editable text field, title, author line, sub-text and a replaceable
 * button row, which it inflates into itself at construction. A text watcher raises a changed flag
 * that callers read with isContentChanged() and clear with resetChanged(). showAnimated() and
 * hideAnimated() slide the panel vertically over 300 ms, and the hide animation sets the panel to
 * GONE when it finishes. After clearContent(), only setMaxLength() and getContentTextView()
 * tolerate the missing text field.
 */
package com.privenex.common.panel;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DisplayUtil;

import com.privenex.common.InputLengthFilter;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class TextContentPanel extends LinearLayout
{
    /**
     * Holds a reference to the panel itself so the anonymous animation listener can change its
     * visibility.
     */
    private TextContentPanel selfPanel = null;
    private EditText contentText = null;
    private TextView titleView = null;
    private TextView authorView = null;
    private TextView subTextView = null;
    private LinearLayout buttonContainer;
    private int titleResId;
    /**
     * Set by any text change, including one made through setText(), so callers reset it after
     * loading text.
     */
    private boolean contentChanged;
    /**
     * Slides the panel up from one panel-height below into its resting place; the hide animation
     * reverses this, and neither moves it horizontally.
     */
    private TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

    public TextContentPanel(Context context, AttributeSet attrs)
    {
        // The XML constructor chains to the three-argument one with a default style of 0.
        this(context, attrs, 0);
    }

    public TextContentPanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context)
    {
        // The layout is inflated with this panel as its parent, which is why the findViewById
        // calls below find its children.
        LayoutInflater.from(context).inflate(LayoutIds.word_panel_text_content, this);

        selfPanel = this;
        contentText = (EditText) findViewById(IdRes.content_text);
        buttonContainer = (LinearLayout) findViewById(IdRes.button_container);
        titleView = (TextView) findViewById(IdRes.title);
        authorView = (TextView) findViewById(IdRes.author_name);
        subTextView = (TextView) findViewById(IdRes.sub_text);
        contentText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // IME_FLAG_NO_EXTRACT_UI keeps the input method from replacing the panel with its
        // full-screen extract editor.
        contentText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | 0x80000);

        contentText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                contentChanged = true;
            }
        });

        contentText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Disable Up Key Event at first line.
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getDeviceId() == KeyCharacterMap.BUILT_IN_KEYBOARD)
                {
                    int selStart = contentText.getSelectionStart();
                    Layout layout = contentText.getLayout();
                    int line = layout.getLineForOffset(selStart);

                    // Disable UP Key Event
                    if(line == 0)
                        return true;
                    else
                        return false;
                }
                return false;
            }
        });

        if(DisplayUtil.isRtlLocale(getResources().getConfiguration().locale))
            contentText.setGravity(Gravity.TOP | Gravity.RIGHT);

        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);

        // The panel becomes GONE only when the slide ends, so it stays visible during the
        // animation.
        hideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                selfPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }
        });
    }

    public void resetChanged()
    {
        contentChanged = false;
    }

    public void clearContent()
    {
        // After this, calls that use contentText directly throw, so only setMaxLength() and
        // getContentTextView() are usable.
        contentText = null;
        this.removeAllViews();
    }

    public void hideAnimated()
    {
        this.startAnimation(hideAnimation);
    }

    public TextView getContentTextView()
    {
        return contentText;
    }

    public String getText()
    {
        return contentText.getText().toString();
    }

    public boolean isContentChanged()
    {
        return contentChanged;
    }

    public void updateTitle()
    {
        // Reloads the title from the resource id stored by setTitleResource(); if none was set,
        // the id is 0.
        titleView.setText(titleResId);
    }

    /**
     * Checks only this panel's own visibility, unlike the framework version, which also checks its
     * ancestors.
     */
    @Override
    public boolean isShown()
    {
        if(getVisibility() == View.VISIBLE)
            return  true;
        return false;
    }

    public void focusContent()
    {
        contentText.requestFocus();
    }

    public void showAnimated()
    {
        this.startAnimation(showAnimation);
        // Visibility is set right after the slide starts, so the animation plays as the panel
        // appears.
        setVisibility(View.VISIBLE);
    }

    public void setAuthorText(String authorText)
    {
        authorView.setText(authorText);
        if(authorView.getVisibility() != View.VISIBLE)
            authorView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the current buttons when a child with the new layout's tag is already present;
     * otherwise it clears the row and adds the new layout, and a null layout just leaves the row
     * empty.
     */
    public void setButtonView(View buttonLayout)
    {
        boolean needRefresh = true;

        if(buttonContainer.getChildCount() != 0)
        {
            if(buttonLayout != null && buttonContainer.findViewWithTag(buttonLayout.getTag()) != null)
                needRefresh = false;
        }

        if(needRefresh)
        {
            buttonContainer.removeAllViews();
            if(null == buttonLayout)
                return;
            buttonContainer.addView(buttonLayout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    public void setContentEnable(boolean bEnable)
    {
        // Calls setEnabled only when the state actually changes.
        if(contentText.isEnabled() != bEnable)
            contentText.setEnabled(bEnable);
    }

    public void setMaxLength(int iMaxLength)
    {
        if(null != contentText)
        {
            // The new length filter replaces every filter set on the field before.
            InputLengthFilter lengthFilter = new InputLengthFilter(this.getContext());
            lengthFilter.setMaxLength(iMaxLength);
            contentText.setFilters(lengthFilter.getFilters());
        }
    }

    public void setSubText(String subText)
    {
        subTextView.setText(subText);
        if(subTextView.getVisibility() != View.VISIBLE)
            subTextView.setVisibility(View.VISIBLE);
    }

    public void setText(String text)
    {
        contentText.setText(text);
        // Moves the caret to the end only for non-empty text, e.g. "abc" puts it at 3.
        if(!TextUtils.isEmpty(text))
            contentText.setSelection(contentText.length());
    }

    public void setTitleResource(int titleResId)
    {
        this.titleResId = titleResId;
        // Stores the id so updateTitle() can apply it again later.
        titleView.setText(titleResId);
    }
}
