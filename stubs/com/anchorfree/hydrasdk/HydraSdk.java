package com.anchorfree.hydrasdk;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import java.util.function.Supplier;

/**
 * Stand-in for the VPN SDK, which Maven does not serve: no tunnel and no network. It keeps the VPN
 * state and reports it, the traffic it counted and the server's address to callbacks on the main
 * looper.
 */
public final class HydraSdk {
    /** Setting: the address of the server in use, this machine. */
    public static String serverAddress = "127.0.0.1";
    /** Setting: the traffic limit in bytes, 0 for unlimited. */
    public static long trafficLimit = 0;
    /** When set, every call reports this failure, as when the VPN service can't be reached. */
    public static HydraException failure;
    /** The VPN state, IDLE at first. */
    public static VPNState state = VPNState.IDLE;
    /** The country of the running session, null for any. */
    public static String country;

    private HydraSdk() {
    }

    /** Reports the state as it is. */
    public static void getVpnState(Callback<VPNState> callback) {
        report(callback, () -> state);
    }

    /** Goes CONNECTING_VPN, then CONNECTED on a later turn of the main looper. */
    public static void startVPN(String countryCode, Callback<Void> callback) {
        if (failure == null) {
            state = VPNState.CONNECTING_VPN;
            country = countryCode;
        }
        report(callback, () -> {
            state = VPNState.CONNECTED;
            return null;
        });
    }

    public static void stopVPN(Callback<Void> callback) {
        report(callback, () -> {
            state = VPNState.IDLE;
            country = null;
            return null;
        });
    }

    /** No traffic passes through the stand-in, so it has counted none. */
    public static void remainingTraffic(Callback<RemainingTraffic> callback) {
        report(callback, () -> new RemainingTraffic(0, trafficLimit));
    }

    public static void currentServerAddress(Callback<String> callback) {
        report(callback, () -> serverAddress);
    }

    private static <T> void report(Callback<T> callback, Supplier<T> result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                callback.failure(failure);
            } else {
                callback.success(result.get());
            }
        });
    }
}
