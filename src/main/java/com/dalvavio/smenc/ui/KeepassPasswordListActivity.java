/*
 * Hosts the password list fragment under an action bar with up navigation and a fixed title. The
 * fragment is added only on a fresh start, because on a restore the fragment manager brings back
 * the one it already had. The options menu opens About and Settings for a result under request
 * codes 3797 and 3789, and Help opens web help at the keys section. Any other item goes to the
 * base class.
 */
package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.about.AboutActivity;

public class KeepassPasswordListActivity extends AuthenticatedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keepass_passwords);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_keepass_passwords);
        }

        if(savedInstanceState == null) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.add(R.id.container, new PasswordListFragment(), "KeepassPasswordListFrag");
            fm.commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_passwords_activity, menu);
        // The base class is not asked to add its own items to this menu.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(item.getItemId() == R.id.menu_about) {
            startActivityForResult(new Intent(this, AboutActivity.class), 3797);
            return true;
        } else if(item.getItemId() == R.id.menu_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), 3789);
            return true;
        } else if(item.getItemId() == R.id.menu_help) {
            WebHelpUtils.openWebHelp(this, "#keys");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
