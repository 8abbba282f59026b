/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric, which no registry serves: it keeps the kits
 * that the app starts, so that each can be found again by its class.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static final Map<Class<?>, Kit> kits = new HashMap<>();

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Fabric.kits.put(kit.getClass(), kit);
        }
    }

    /**
     * Gives null before with(), where Fabric's getKit throws IllegalStateException.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
