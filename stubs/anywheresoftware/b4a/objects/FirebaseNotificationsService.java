// Stand-in for the B4A Firebase messaging library: no push server here. Messages arrive as Intents handed to
// HandleIntent (e.g. a broadcast to the firebasemessaging receiver): each extra becomes a data entry
// (key -> string value) of a RemoteMessageWrapper raised as <event>_messagearrived. An Intent with the extra
// "registration_token" is a token refresh instead: it stores that token and raises <event>_tokenrefresh(token).
// An Intent without extras raises nothing. The token is made once per install and kept in SharedPreferences.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseNotificationsService {
    public static final String TOKEN_EXTRA = "registration_token";

    private static SharedPreferences prefs() {
        return BA.applicationContext.getSharedPreferences("b4a_messaging", 0);
    }

    public static class FirebaseMessageWrapper {
        private BA ba;
        private String eventName;

        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        /** Subscribed topics are kept in the preferences under "topics". */
        public void SubscribeToTopic(String topic) {
            Set<String> stored = new LinkedHashSet<String>(prefs().getStringSet("topics", Collections.<String>emptySet()));
            stored.add(topic);
            prefs().edit().putStringSet("topics", stored).apply();
        }

        public String getToken() {
            String token = prefs().getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs().edit().putString("token", token).apply();
            }
            return token;
        }

        public void HandleIntent(Intent intent) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.isEmpty())
                return;
            if (extras.containsKey(TOKEN_EXTRA)) {
                String token = String.valueOf(extras.get(TOKEN_EXTRA));
                prefs().edit().putString("token", token).apply();
                ba.raiseEvent(this, eventName + "_tokenrefresh", token);
                return;
            }
            Map data = new Map();
            data.Initialize();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                data.Put(key, value == null ? "" : String.valueOf(value));
            }
            RemoteMessageWrapper message = new RemoteMessageWrapper();
            message.data = data;
            ba.raiseEvent(this, eventName + "_messagearrived", message);
        }
    }

    public static class RemoteMessageWrapper {
        Map data;

        public Map GetData() {
            return data;
        }
    }
}
