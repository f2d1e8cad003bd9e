/*
 * Opens a screen with the about layout under the about title, and fills the version line by
 * formatting the about_version string with the build's version name.
 */
package org.zalvomex.kenyacropsfertilizer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Says what the app is and which version this is.
 */
public class AboutPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about);

        TextView version = findViewById(R.id.about_version);
        version.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
