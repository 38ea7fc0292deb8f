package com.taltanix.daijia.consumer.client29.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part, which Android does on a device and Robolectric does here: starts the backend stand-ins,
 * puts the device at a position (system properties host.lat / host.lng) through Android's LocationManager,
 * starts the launcher activity named in the manifest, answers "allow" to the permission requests as a
 * user would, follows the screens the app starts, runs the main looper until the app settles, and prints
 * the screen it reached: activity name and the visible texts.
 *   mvn -q test-compile exec:exec@start [-Dhost.lat=.. -Dhost.lng=..]
 * Tests start the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Starts the backend stand-ins (idempotent), with every driver back at rest where the seed puts them. */
    public static void startBackends() {
        com.taltanix.daijia.consumer.client29.stub.Backend.start();
        com.taltanix.daijia.consumer.client29.stub.Backend.resetDrivers();
        com.taltanix.daijia.consumer.client29.stub.rental.RentalBackend.start();
    }

    /** Puts the device at the given position, as its GPS would report it. */
    public static void setPosition(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(location);
        }
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** Grants the runtime permissions the app asks for, as a user answering "allow" would. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper for about the given time, letting network answers from other threads arrive. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The system apps the device has besides this one: its download provider, and its shared storage. */
    public static void installSystemPackages() {
        // one shared storage, its public folders inside it, as on a device
        java.io.File storage = android.os.Environment.getExternalStoragePublicDirectory("").getAbsoluteFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        downloads.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("downloads", new DownloadsProvider());
    }

    /** The device's download provider as apps see it: the file of a finished download by its id. */
    static class DownloadsProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            android.app.DownloadManager dm = (android.app.DownloadManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            org.robolectric.shadows.ShadowDownloadManager shadow = org.robolectric.shadow.api.Shadow.extract(dm);
            android.app.DownloadManager.Request request = shadow.getRequest(Long.parseLong(uri.getLastPathSegment()));
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
            if (request != null) {
                org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = org.robolectric.shadow.api.Shadow.extract(request);
                cursor.addRow(new Object[]{r.getDestination().getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "application/vnd.android.package-archive";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The device's download provider: fetches every download the app enqueued (through the host setting),
     * writes it where the request says, marks it successful and announces its completion.
     */
    public static int completeDownloads() throws java.io.IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        android.app.DownloadManager dm = (android.app.DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager shadow = org.robolectric.shadow.api.Shadow.extract(dm);
        int done = 0;
        for (long id = 0; id <= shadow.getRequestCount(); id++) {
            if (shadow.getRequest(id) == null) continue;
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request =
                    org.robolectric.shadow.api.Shadow.extract(shadow.getRequest(id));
            if (request.getStatus() == android.app.DownloadManager.STATUS_SUCCESSFUL) continue;
            byte[] body;
            try (java.io.InputStream in = new java.net.URL(request.getUri().toString()).openStream()) {
                body = in.readAllBytes();
            }
            java.io.File file = new java.io.File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), body);
            request.setTotalSize(body.length);
            request.setBytesSoFar(body.length);
            request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            Intent complete = new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            complete.putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id);
            ctx.sendBroadcast(complete);
            done++;
        }
        return done;
    }

    /** Starts the launcher activity. */
    public static Activity launch() throws ClassNotFoundException {
        installSystemPackages();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /**
     * Runs the app from the given screen until it settles (at most maxMillis): answers permission requests,
     * and opens every screen the current one starts. Returns the screen in front.
     */
    public static Activity follow(Activity activity, long maxMillis) throws ClassNotFoundException {
        long quiet = 0;
        // settled: 3 s of the app's time with no new screen, and at least 1.5 s of real time, since network
        // answers (and a cold start's first database use) take real time
        long changed = System.currentTimeMillis();
        for (long t = 0; t < maxMillis; t += 100) {
            if (quiet >= 3000) {
                if (System.currentTimeMillis() - changed >= 1500) break;
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                t -= 100;
            } else {
                allowPermissions(activity);
                run(100);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                activity = start(next);
                quiet = 0;
                changed = System.currentTimeMillis();
            } else if (quiet < 3000) {
                quiet += 100;
            }
        }
        return activity;
    }

    /**
     * Runs the app from the given screen until a screen of the given class is in front and settled (at most
     * maxMillis of real time, for a loaded machine), as follow does; returns the screen in front.
     */
    public static Activity follow(Activity activity, Class<? extends Activity> until, long maxMillis)
            throws ClassNotFoundException {
        long end = System.currentTimeMillis() + maxMillis;
        do {
            activity = follow(activity, 3000);
        } while (!until.isInstance(activity) && System.currentTimeMillis() < end);
        return activity;
    }

    /** The visible view of a tree that shows exactly this text (what a user would tap), or null. */
    public static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts of a view tree, one a line, indented by depth. */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            for (int i = 0; i < depth; i++) out.append("  ");
            String id = view.getId() > 0 ? "#" + idName(view) + " " : "";
            out.append(id).append('"').append(((TextView) view).getText()).append("\"\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    @Test
    public void start() throws Exception {
        startBackends();
        setPosition(Double.parseDouble(System.getProperty("host.lat", "39.9087")),
                Double.parseDouble(System.getProperty("host.lng", "116.3975")));
        Activity activity = follow(launch(), 30000);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.print(dump(activity.getWindow().getDecorView()));
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppHost.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
