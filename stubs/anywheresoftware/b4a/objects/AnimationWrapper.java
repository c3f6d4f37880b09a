// Stand-in for the B4A runtime's AnimationWrapper: a TranslateAnimation raising <event>_animationend.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {

    public void InitializeTranslate(final BA ba, String eventName, float fromDX, float toDX, float fromDY, float toDY) {
        final String event = eventName.toLowerCase(BA.cul);
        Animation a = new TranslateAnimation(fromDX, toDX, fromDY, toDY);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ba.raiseEvent(AnimationWrapper.this, event + "_animationend");
            }
        });
        setObject(a);
    }

    public void setDuration(long value) {
        getObject().setDuration(value);
    }

    public void setRepeatCount(int value) {
        getObject().setRepeatCount(value);
    }

    /** 1 restarts each repetition, 2 reverses it (Animation.RESTART / Animation.REVERSE). */
    public void setRepeatMode(int value) {
        getObject().setRepeatMode(value);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }
}
