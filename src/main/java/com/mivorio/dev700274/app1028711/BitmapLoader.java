package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {
    /**
     * Drains the queue on the background thread, posting each result back through the handler.
     */
    final class LoaderRunnable implements Runnable {


        private LoaderRunnable() {
        }

        @Override
        public final void run() {
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    // The queue is read under its own lock, the one load adds under, so a request
                    // added as the worker leaves either is taken here or starts a new thread.
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            draining = false;
                            break;
                        }
                        request = queue.remove(0);
                    }
                    // A null request stops draining; later entries wait for the next load call.
                    if (request == null) break;
                    // A cached path whose soft reference was cleared falls through and is decoded
                    // again.
                    if (cache.contains(request.path)) {
                        Bitmap bitmap = cache.get(request.path);
                        if (bitmap != null) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (request.callback != null) {
                                        // Reads the cache again on the handler's thread, since the
                                        // bitmap may be collected before this runs.
                                        Bitmap b = cache.get(request.path);
                                        if (b != null) {
                                            request.callback.onLoaded(new BitmapDrawable(b));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }
                    Context ctx = null;
                    if (contextRef != null) ctx = contextRef.get();
                    // Once the context is collected, queued requests are dropped without a
                    // callback.
                    if (ctx == null) continue;
                    try {
                        InputStream stream = ctx.getResources().getAssets().open(request.path);
                        try {
                            // fall back to the screen size as the decode limit
                            if (!BitmapSampler.isLimitSet()) {
                                int maxSize = ScreenMetrics.getMaxSize();
                                // A limit is set only for a positive screen size; otherwise the
                                // sampler keeps its own defaults.
                                if (maxSize > 0) {
                                    BitmapSampler.maxHeight = maxSize;
                                    BitmapSampler.maxWidth = maxSize;
                                }
                            }
                            int maxWidth = BitmapSampler.getMaxWidth();
                            int maxHeight = BitmapSampler.getMaxHeight();

                            Bitmap b = BitmapSampler.decodeSampledBitmap(stream, maxWidth, maxHeight);
                            // A failed decode or IOException leaves the callback uncalled.
                            if (b != null) {
                                cache.put(request.path, b);
                                final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), b);
                                handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (request.callback != null) {
                                            request.callback.onLoaded(drawable);
                                        }
                                    }
                                });
                            }
                        } finally {
                            // Closed even when decoding throws, so an asset stream is never left
                            // open.
                            stream.close();
                        }
                    } catch (IOException e) {
                        //ignored
                    }
                }
            }
        }

    }

    /**
     * Cache holding bitmaps through soft references, so the VM may reclaim them under memory
     * pressure.
     */
    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<>();

        public MemoryBitmapCache() {
        }

        @Override
        public final Bitmap get(String path) {
            // Requires contains(path) first; a missing key gives a null map entry and this call
            // throws.
            return bitmaps.get(path).get();
        }

        @Override
        public final void put(String path, Bitmap bitmap) {
            bitmaps.put(path, new SoftReference<>(bitmap));
        }

        @Override
        public final boolean contains(String path) {
            // True also for entries whose bitmap was already reclaimed.
            return bitmaps.containsKey(path);
        }
    }

    protected interface BitmapCache {

        Bitmap get(String path);

        void put(String path, Bitmap bitmap);

        boolean contains(String path);

    }

    final class LoadRequest {
        final String path;
        final LoadCallback callback;

        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }

    }

    public interface LoadCallback {

        void onLoaded(BitmapDrawable b);

    }


    final BitmapCache cache;
    private final Handler handler = new Handler();
    private final ArrayList<LoadRequest> queue;
    private final LoaderRunnable worker = new LoaderRunnable();
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(worker);
    // Set by load while a worker is to drain the queue and cleared by the worker once it finds the
    // queue empty; guarded by the queue's lock.
    private boolean draining = false;

    private BitmapLoader(BitmapCache cache, Context contextRef) {
        this.cache = cache;
        this.queue = new ArrayList<>();
        this.contextRef = new WeakReference<>(contextRef);
    }

    public static BitmapLoader create(Context contextRef) {
        return new BitmapLoader(new MemoryBitmapCache(), contextRef);
    }

    /**
     * Returns the cached drawable at once; otherwise queues the path and returns null, with the
     * drawable arriving later through the callback.
     */
    public final BitmapDrawable load(String path, LoadCallback callback) {
        if (cache.contains(path)) {
            Bitmap bitmap = cache.get(path);
            if (bitmap != null) return new BitmapDrawable(bitmap);
        }
        LoadRequest request = new LoadRequest(path, callback);
        boolean idle;
        synchronized (queue) {
            queue.add(request);
            // No worker is left to take the request before the first load, or once the worker
            // has found the queue empty, even if its thread has not ended yet.
            idle = !draining;
            draining = true;
        }
        // One worker thread at a time: started on first use, replaced once it ends or has left the
        // queue, and left alone while it still drains; the worker's own lock keeps a replacement
        // waiting until the old one is done.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        } else if (idle || thread.getState() == Thread.State.TERMINATED) {
            // A terminated thread cannot be restarted, so a new one wraps the same worker.
            thread = new Thread(worker);
            thread.start();
        }
        return null;
    }

}
