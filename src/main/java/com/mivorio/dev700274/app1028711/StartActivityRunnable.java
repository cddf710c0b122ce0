/*
 * Holds a context and an intent, and starts that activity only when run is called, so the start
 * can be passed around as a Runnable.
 */
package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context ctx, Intent intent) {
        this.context = ctx;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
