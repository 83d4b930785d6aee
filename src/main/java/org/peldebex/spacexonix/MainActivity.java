/*
 * Starts the app by showing a Splash view as the activity's whole content.
 */
package org.peldebex.spacexonix;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Splash(this));
	}
}
