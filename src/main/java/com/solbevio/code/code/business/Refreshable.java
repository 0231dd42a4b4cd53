/*
 * Base for caches that are refreshed or cleared together. Each instance adds itself to a static
 * list when it is constructed. updateAll and clearAll then call update or onCleared on every entry
 * in that list. Subclasses report their results to listener.
 */
package com.solbevio.code.code.business;

import java.util.ArrayList;
import java.util.List;

public abstract class Refreshable {

    protected Callback listener;
    private static List<Refreshable> instances = new ArrayList<Refreshable>();

    public Refreshable() {
        instances.add(this);
    }

    public static void updateAll() {
        for (Refreshable item : instances) {
            if (item != null) {
                item.update();
            }
        }
    }

    /** Clears every cache (on sign-out). */
    public static void clearAll() {
        for (Refreshable item : instances) {
            if (item != null) {
                item.onCleared();
            }
        }
    }

    public Refreshable setListener(Callback callback) {
        listener = callback;
        return this;
    }

    public void onCleared() {
    }

    public abstract void update();

    public abstract void updateAfter(long delay);

}
