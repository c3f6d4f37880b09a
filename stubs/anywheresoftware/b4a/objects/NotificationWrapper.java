// Stand-in for the B4A runtime's NotificationWrapper: builds and posts a real notification on a channel.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification.Builder> {
    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** importanceLevel uses the NotificationManager.IMPORTANCE_* values (4 = high). */
    public void Initialize2(int importanceLevel) {
        String id = "channel_" + importanceLevel;
        manager().createNotificationChannel(new NotificationChannel(id, "Notifiche", importanceLevel));
        setObject(new Notification.Builder(BA.applicationContext, id).setAutoCancel(true)
                .setSmallIcon(BA.applicationContext.getApplicationInfo().icon != 0
                        ? BA.applicationContext.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon));
    }

    /** Sets the small icon from the app's drawable resource with this name. */
    public void setIcon(String drawableName) {
        Context ctx = BA.applicationContext;
        int id = ctx.getResources().getIdentifier(drawableName, "drawable", BA.packageName);
        if (id != 0)
            getObject().setSmallIcon(id);
    }

    /** activity: the Class of the activity opened on tap. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        Intent in = new Intent(BA.applicationContext, (Class<?>) activity).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getObject().setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(BA.applicationContext, 0, in,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void Notify(int id) {
        manager().notify(id, getObject().build());
    }
}
