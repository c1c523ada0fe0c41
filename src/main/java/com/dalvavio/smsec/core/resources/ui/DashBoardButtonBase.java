/*
 * A dashboard tile that inflates its layout into itself, shows a title, an icon and an info area,
 * and opens an activity on click. Subclasses provide the icon, the target activity and a readiness
 * check. The info area starts with a loading spinner that setInfoView later replaces. A click
 * starts the target only when isDatabaseReady returns true; otherwise it shows a toast.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.shared.resource.ids.R;

public abstract class DashBoardButtonBase extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater inflater = null;

    public DashBoardButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashBoardButtonBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // getLayoutId is called from the constructor, so an override runs before subclass fields
        // are set. The layout must contain title, app_icon and dash_board_button_info.
        inflate(context, getLayoutId(), this);

        // Without attributes the title keeps whatever text the layout gives it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashBoardButtonBase);

            String text = a.getString(R.styleable.DashBoardButtonBase_title);

            TextView title = (TextView) findViewById(R.id.title);
            title.setText(text);

            a.recycle();
        }

        addSpinner((ViewGroup) findViewById(R.id.dash_board_button_info));

        ImageView img = (ImageView) findViewById(R.id.app_icon);
        img.setImageResource(getIconId());


        // The click area is optional in the layout, while the icon is always made clickable.
        View clickArea = findViewById(R.id.dash_board_button_click_area);
        if(clickArea != null) {
            clickArea.setOnClickListener(this);
        }
        img.setOnClickListener(this);
    }

    public abstract boolean isDatabaseReady();

    public abstract Class<? extends Activity> getActivityToStart();

    public abstract int getIconId();

    private void addSpinner(ViewGroup container) {
        View spinner = inflateView(R.layout.dashboard_button_info_spinner);
        container.addView(spinner);
    }

    private ViewGroup getInfoView() {
        return (ViewGroup) findViewById(R.id.dash_board_button_info);
    }

    /**
     * The inflater is fetched once and kept. Views are inflated without a parent, so they are
     * attached only by the caller.
     */
    protected View inflateView(int layoutId) {
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater.inflate(layoutId, null);
    }

    protected int getLayoutId() {
        return R.layout.dashboard_button;
    }

    @Override
    public void onClick(View view) {
        if (isDatabaseReady()) {
            getContext().startActivity(new Intent(getContext(), getActivityToStart()));
        } else {
            Toast toast = Toast.makeText(view.getContext(), view.getContext().getString(R.string.database_not_ready_toast_message), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Clears whatever the info area holds, such as the initial spinner, so it ends up holding only
     * v.
     */
    public final void setInfoView(View v) {
        ViewGroup c = getInfoView();

        if (c.getChildCount() > 0) {
            c.removeAllViews();
        }

        c.addView(v);
    }

    public void setTitle(int titleId) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titleId);
    }
}
