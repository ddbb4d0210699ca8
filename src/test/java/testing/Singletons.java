package testing;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application, but the SDKs keep their singletons in statics:
 * a test clears them so that the next getInstance or init takes its context.
 */
public class Singletons {

    public static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
