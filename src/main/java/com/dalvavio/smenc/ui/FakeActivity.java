/*
 * Finishes itself during creation, so starting it shows nothing and returns at once.
 */
package com.dalvavio.smenc.ui;

import android.os.Bundle;

/**
 * Finishes immediately when created.
 */
public class FakeActivity extends androidx.appcompat.app.AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        finish();
        super.onCreate(savedInstanceState);
    }
}
