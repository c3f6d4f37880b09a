// Stand-in for the B4A runtime's ReceiverHelper: made for the BroadcastReceiver a receiver module runs in.
package anywheresoftware.b4a.objects;

import android.content.BroadcastReceiver;

public class ReceiverHelper {
    public ReceiverHelper(BroadcastReceiver receiver) {
    }
}
