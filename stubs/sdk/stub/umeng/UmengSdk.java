/*
 * Stand-in for the Umeng analytics SDK, which can't be had here. It sends nothing; it keeps
 * what it was given, in order, in EVENTS.
 */
package stub.umeng;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UmengSdk {

    public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

    public static void init(Context context) {
        EVENTS.add("init " + context.getPackageName());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        EVENTS.add("activityResult " + requestCode + " " + resultCode);
    }
}
