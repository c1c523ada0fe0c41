package com.privenex.polarisoffice6.common.hyperlink;

import app.ui.BaseFragment;

/** The tablet pane of the hyperlink insert screen; list choices come back to it as results. */
public class InsertHyperlinkFragment extends BaseFragment {
}
