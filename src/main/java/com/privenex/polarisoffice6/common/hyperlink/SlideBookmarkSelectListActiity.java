package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Phone host of the slide link position list; the list fragment sets the result. */
public class SlideBookmarkSelectListActiity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.content + 1);
        setContentView(content);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(content.getId(), new SlideBookmarkSelectListFragment()).commit();
    }
}
