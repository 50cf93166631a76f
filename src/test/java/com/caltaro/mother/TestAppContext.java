package com.caltaro.mother;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric runs this in place of AppContext: the phone's storage counts as mounted, so the
 * app's folders lie in Robolectric's temporary storage and not in the host's /data.
 */
public class TestAppContext extends AppContext {

	@Override
	public void onCreate() {
		// This must come before super.onCreate(), so AppContext already sees mounted storage when
		// it places its folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
