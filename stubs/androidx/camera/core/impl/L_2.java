// Stub of CameraX's deferrable surface: lock a, use count b, closed c, termination future e, surface counters m (total) and n (used).
package androidx.camera.core.impl;

import android.util.Log;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class L_2 {
    public static final AtomicInteger m = new AtomicInteger();
    public static final AtomicInteger n = new AtomicInteger();
    public final Object a = new Object();
    public int b;
    public Boolean c = false;
    public final CompletableFuture<Void> e = new CompletableFuture<>();

    /**
     * Logs the surface counts with the message.
     */
    public void e(int used, int total, String message) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }
}
