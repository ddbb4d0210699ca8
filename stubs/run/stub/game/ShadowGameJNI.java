/*
 * Stand-in for the game's native side (the C++ code behind GameJNI), which can't be had here:
 * a Robolectric shadow, listed in robolectric.properties, that records each call in CALLS.
 */
package stub.game;

import com.dorletor.agent.GameJNI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameJNI.class)
public class ShadowGameJNI {

    /**
     * Each shadowed method only appends its call, arguments included, to this static list instead
     * of running the game's native code, and nothing in this class clears it between tests.
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

    @Implementation
    protected static void postPay(boolean result, int id, int count) {
        CALLS.add("postPay(" + result + ", " + id + ", " + count + ")");
    }

    @Implementation
    protected static void postPayQuery(boolean result, int id) {
        CALLS.add("postPayQuery(" + result + ", " + id + ")");
    }

    @Implementation
    protected static void addCoin(int coin) {
        CALLS.add("addCoin(" + coin + ")");
    }

    @Implementation
    protected static void onDismissedAd() {
        CALLS.add("onDismissedAd()");
    }

    @Implementation
    protected static void onShowAd() {
        CALLS.add("onShowAd()");
    }

    @Implementation
    protected static void setMusicEnabled(boolean ismusic) {
        CALLS.add("setMusicEnabled(" + ismusic + ")");
    }

    @Implementation
    protected static void setChannel(String channelId, String interstitialKey, String bannerKey, int code) {
        CALLS.add("setChannel(" + channelId + ", " + interstitialKey + ", " + bannerKey + ", " + code + ")");
    }
}
