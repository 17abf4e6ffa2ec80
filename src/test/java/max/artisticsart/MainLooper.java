/*
 * Polls a condition for at most 15 seconds, running pending main-looper tasks between sleeps of 20
 * ms.
 */
package max.artisticsart;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that background threads hand back. */
public final class MainLooper {

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout doesn't fail, so callers assert afterwards. This pass runs tasks posted just
        // as the condition turned true.
        shadowOf(getMainLooper()).idle();
    }
}
