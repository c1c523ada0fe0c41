/*
 * Keeps the activity on the locale the application had when it was created. On API 24 and later,
 * onCreate captures the application's first locale into the shared locale field. applyLocale later
 * writes it back into both the activity and the application resources, and onBackPressed and
 * onStop call it. On older releases the field stays null, so applyLocale does nothing there.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity {
    /**
     * Null until onCreate runs on API 24 or later, and a null value makes applyLocale skip both
     * updates.
     */
    private Locale locale = null;

    public void applyLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*
             * restore the locale captured in onCreate for the activity and the
             * application resources
             */
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();

            // get(0) is the highest-priority locale. The update runs only when it differs from the
            // captured one, so repeated calls cost nothing once they match.
            if ((locale != null) && !configuration.getLocales().get(0).equals(locale)) {
                Locale.setDefault(locale);
                Configuration config = new Configuration(configuration);
                // Only language and country are copied, so any variant or script of the captured
                // locale is dropped. For example, a captured de_DE applied over en_US sets de_DE.
                config.setLocale(new Locale(locale.getLanguage(), locale.getCountry()));
                resources.updateConfiguration(config, null);
            }

            // The application context has its own Resources object, so it is compared and updated
            // on its own.
            Resources appResources = getApplicationContext().getResources();
            Configuration appConfiguration = appResources.getConfiguration();

            if ((locale != null) && !appConfiguration.getLocales().get(0).equals(locale)) {
                Locale.setDefault(locale);
                Configuration config = new Configuration(appConfiguration);
                config.setLocale(new Locale(locale.getLanguage(), locale.getCountry()));
                appResources.updateConfiguration(config, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        applyLocale();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Taken from the application resources after super.onCreate, so later changes made by
            // applyLocale are measured against this value.
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        applyLocale();
    }
}
