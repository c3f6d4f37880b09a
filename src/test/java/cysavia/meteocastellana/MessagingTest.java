/*
 * Drives main's notification permission flow, its topic subscription and push token, and the
 * firebasemessaging receiver under Robolectric. Each test starts main through StartApp, then
 * advances the main looper by half a second so delayed startup work runs. Permission answers go
 * straight to main.mostCurrent, and results are read from toasts, the B4A log tag, shared
 * preferences and the shadow NotificationManager. firebasemessaging._pushtoken is static state
 * that outlives a start, so a test can clear it to act like a fresh process.
 */
package cysavia.meteocastellana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Toast;

import anywheresoftware.b4a.objects.FirebaseNotificationsService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * The permission name is spelled out as a literal; the test expects main to request and log
     * exactly this string.
     */
    static final String POST = "android.permission.POST_NOTIFICATIONS";
    static final String REFUSED = "Non hai il permesso di usare le notifiche";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static void idle() {
        // Runs every task due within the next 500 ms of looper time, not only those due now, so
        // delayed work posted by a start or a broadcast has finished before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts main and runs half a second of its time. */
    static main start() throws InterruptedException {
        main activity = StartApp.start();
        idle();
        return activity;
    }

    /** Starts main with notifications disabled; returns the permission request it makes. */
    static ShadowActivity.PermissionsRequest startDisabled() throws InterruptedException {
        // With notifications off, main is expected to request POST_NOTIFICATIONS on start; the
        // returned request is null when main asked for nothing.
        shadowOf(nm()).setNotificationsEnabled(false);
        main activity = start();
        return shadowOf(activity).getLastRequestedPermission();
    }

    static void answer(ShadowActivity.PermissionsRequest request, int result) {
        // Calls the result callback directly on the current main instance, with one result for the
        // one requested permission. It then idles so the code reacting to the answer runs.
        main.mostCurrent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        idle();
    }

    static boolean logged(String message) {
        // Only entries under the B4A tag are searched, and a message must match exactly, not just
        // contain the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            if (item.msg.equals(message))
                return true;
        return false;
    }

    @Test
    public void refusedPermissionShowsToast() throws Exception {
        ShadowActivity.PermissionsRequest request = startDisabled();
        assertEquals(POST, request.requestedPermissions[0]);
        answer(request, PackageManager.PERMISSION_DENIED);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Both log lines are needed: one shows the denial arrived, the other that main took its
        // no-permission branch.
        assertTrue(logged(POST + ": false") && logged("no permission"));
    }

    @Test
    public void grantedEnabledOrOldTargetShowsNoToast() throws Exception {
        answer(startDisabled(), PackageManager.PERMISSION_GRANTED);
        assertTrue(logged(POST + ": true"));
        assertNull(ShadowToast.getLatestToast());
        // an app that targets Android 12 is not asked
        app().getApplicationInfo().targetSdkVersion = 32;
        try {
            assertNull(startDisabled());
        } finally {
            app().getApplicationInfo().targetSdkVersion = 34;
        }
        // enabled: nothing asked
        shadowOf(nm()).setNotificationsEnabled(true);
        main activity = start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(logged("no permission"));
    }

    @Test
    public void subscribesToTopicAndKeepsToken() throws Exception {
        start();
        // The subscribed topics are kept in the b4a_messaging preferences; a set holding exactly
        // the one topic prints as a bracketed list.
        assertEquals("[meteocastellana]", String.valueOf(app().getSharedPreferences("b4a_messaging", 0).getStringSet("topics", null)));
        String token = firebasemessaging._pushtoken;
        assertFalse(token.isEmpty());
        // next start of the process: globals fresh, same install
        firebasemessaging._pushtoken = "";
        start();
        assertEquals(token, firebasemessaging._pushtoken);
    }

    static void push(String key, String value, String key2, String value2) {
        // The intent names firebasemessaging by class, so only that receiver gets the broadcast;
        // its extras carry the message fields.
        Intent in = new Intent(app(), firebasemessaging.class).putExtra(key, value);
        if (key2 != null)
            in.putExtra(key2, value2);
        app().sendBroadcast(in);
        idle();
    }

    @Test
    public void messageShowsNotificationOpeningMain() throws Exception {
        start();
        push("title", "Allerta", "body", "Vento forte");
        // The first message's notification is expected under id 1.
        Notification n = shadowOf(nm()).getNotification(1);
        assertEquals("Allerta", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Vento forte", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app().getResources().getIdentifier("icon", "drawable", app().getPackageName()), n.getSmallIcon().getResId());
        // The content intent's saved intent targets main, so tapping the notification opens it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(main.class.getName(), tap.getComponent().getClassName());
        push("title", "Fine", "body", "Cessata allerta");
        // A second message reuses id 1, so the manager still holds one notification, now with the
        // new title.
        assertEquals(1, shadowOf(nm()).size());
        assertEquals("Fine", shadowOf(nm()).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void tokenRefreshStoresToken() throws Exception {
        start();
        // A broadcast carrying the token extra counts as a token refresh, not a message, and its
        // value replaces the static token.
        push(FirebaseNotificationsService.TOKEN_EXTRA, "nuovo-token", null, null);
        assertEquals("nuovo-token", firebasemessaging._pushtoken);
    }
}
