/*
 * Checks that the launcher resolved from the manifest is the splash screen and that its layout is
 * inflated under the content view.
 */
package com.valrovel.eventos;

import android.view.ViewGroup;

import com.valrovel.eventos.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFromManifestShowsSplashLayout() {
        // There is no settle here, so the splash is still the current activity and has not started
        // the next screen.
        Host host = Host.launch();
        assertTrue(host.current() instanceof SplashScreenActivity);
        assertEquals(BuildConfig.APPLICATION_ID, RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(((ViewGroup) host.current().findViewById(android.R.id.content)).getChildAt(0));
    }
}
