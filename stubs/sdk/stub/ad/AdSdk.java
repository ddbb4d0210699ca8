/*
 * Stand-in for the ad network's SDK, which can't be had here. It shows nothing: an interstitial
 * reports shown, then closed, at once. It keeps what it was asked, in order, in EVENTS.
 */
package stub.ad;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdSdk {

    public interface Listener {
        void onShown();

        void onClosed();
    }

    public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

    public static void init(Context context, String channel, String interstitialKey, String bannerKey) {
        EVENTS.add("init " + channel + " " + interstitialKey + " " + bannerKey);
    }

    public static void showInterstitial(Listener listener) {
        EVENTS.add("interstitial");
        listener.onShown();
        listener.onClosed();
    }

    public static void destroy() {
        EVENTS.add("destroy");
    }
}
