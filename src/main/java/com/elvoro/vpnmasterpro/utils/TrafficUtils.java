package com.elvoro.vpnmasterpro.utils;

import java.util.Locale;

/** Formats traffic byte counts. */
public final class TrafficUtils {
    private TrafficUtils() {
    }

    /** The megabytes (1024 * 1024 bytes) in a byte count, to two decimals. */
    public static String toMegabytes(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0));
    }

    /** A readable size: si chooses 1000-based units (kB, MB), else 1024-based ones (KiB, MiB). */
    public static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
