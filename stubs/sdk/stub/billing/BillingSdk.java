/*
 * Stand-in for the carriers' billing SDKs (MM, AndGame, Telecom), which can't be had here.
 * It bills nothing and answers unpaid; only a test's own call to setPaid makes it answer paid.
 * It keeps what it was asked, in order, in EVENTS.
 */
package stub.billing;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class BillingSdk {

    public interface Callback {
        void onResult(boolean paid);
    }

    public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

    private static final Set<String> paidCodes = new CopyOnWriteArraySet<String>();

    private static volatile boolean paid;

    /** For tests only. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void init(Context context) {
        EVENTS.add("init");
    }

    public static void pay(String code, int count, Callback callback) {
        EVENTS.add("pay " + code + " x" + count);
        if (paid) {
            paidCodes.add(code);
        }
        callback.onResult(paid);
    }

    /** Whether the code was paid before. */
    public static boolean query(String code) {
        EVENTS.add("query " + code);
        return paidCodes.contains(code);
    }

    public static void onResume() {
        EVENTS.add("resume");
    }

    public static void onPause() {
        EVENTS.add("pause");
    }

    public static void exit() {
        EVENTS.add("exit");
    }
}
