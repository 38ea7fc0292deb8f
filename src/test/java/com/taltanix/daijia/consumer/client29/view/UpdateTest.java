/*
 * Checks the update path that starts from the splash's version check. When version 2 is published,
 * the dialog's update button starts UpdateService, and the completed download leads to a package
 * install intent. When the download link is empty, the app toasts invalid_url, starts no
 * UpdateService and goes on to the map screen. After each test, tearDown publishes version 1
 * again.
 */
package com.taltanix.daijia.consumer.client29.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.update.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A newer version on the server leads, from the start's silent check, to the download and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @After
    public void tearDown() {
        // Putting version 1 back keeps the version published by a test from reaching later tests.
        Backend.publishVersion(1, "1.0", false);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
        Backend.publishVersion(2, "2.0", false);
        Activity splash = AppHost.launch();
        // Granting the permissions lets the splash go on to its version check.
        AppHost.allowPermissions(splash);
        AppHost.run(2000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("update dialog", dialog);
        AppHost.viewWithText(dialog.getWindow().getDecorView(), "立即更新").performClick();
        AppHost.run(500);

        Intent service;
        // Pops started services until the UpdateService start, and discards the earlier ones.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // Exactly one download is completed, and it leads to the install intent checked below.
        assertEquals(1, AppHost.completeDownloads());
        AppHost.run(500);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent views the downloaded file with the package-archive MIME type, and its
        // data ends with the apk file name.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("customer_update.apk"));
    }

    @Test
    public void aVersionWithoutDownloadLinkIsNotDownloadedAndTheStartGoesOn() throws Exception {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
        // The fourth argument publishes version 2 with an empty download link.
        Backend.publishVersion(2, "2.0", false, "");
        Activity splash = AppHost.launch();
        AppHost.allowPermissions(splash);
        AppHost.run(2000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.viewWithText(dialog.getWindow().getDecorView(), "立即更新").performClick();
        AppHost.run(500);

        assertEquals(splash.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
        // Drains every started service and requires that none of them is UpdateService.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(UpdateService.class.getName(), s.getComponent().getClassName());
        }
        assertTrue(AppHost.follow(splash, MapActivity.class, 30000) instanceof MapActivity);
    }
}
