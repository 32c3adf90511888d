package com.elvoro.vpnmasterpro.activity;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

/**
 * The launcher. Connects, disconnects and looks up traffic and the server's address through the
 * VPN SDK; UIActivity shows the results.
 */
public class MainActivity extends UIActivity {
    /** The country code chosen in Servers; null or empty connects to any country. */
    public static String selectedCountry;

    @Override
    protected void onResume() {
        super.onResume();
        // A country chosen in Servers meanwhile puts its flag on action_glob through
        // onCreateOptionsMenu.
        invalidateOptionsMenu();
    }

    @Override
    protected void isConnected(final Callback<Boolean> callback) {
        HydraSdk.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState state) {
                callback.success(state == VPNState.CONNECTED);
            }

            @Override
            public void failure(HydraException hydraException) {
                callback.failure(hydraException);
            }
        });
    }

    @Override
    protected void startConnect() {
        HydraSdk.startVPN(selectedCountry, then(this::startRefresh));
    }

    @Override
    protected void onDisconnected() {
        HydraSdk.stopVPN(then(this::stopRefresh));
    }

    /** Runs next once the VPN has done what it was asked, else shows the failure. */
    private Callback<Void> then(final Runnable next) {
        return new Callback<Void>() {
            @Override
            public void success(Void result) {
                next.run();
            }

            @Override
            public void failure(HydraException hydraException) {
                showToast("" + hydraException.getMessage());
            }
        };
    }

    @Override
    protected void updateTraffic() {
        HydraSdk.remainingTraffic(new Callback<RemainingTraffic>() {
            @Override
            public void success(RemainingTraffic remainingTraffic) {
                showTraffic(remainingTraffic);
                storeTraffic(remainingTraffic.getTrafficUsed(), remainingTraffic.getTrafficLimit());
            }

            @Override
            public void failure(HydraException hydraException) {
            }
        });
    }

    @Override
    protected void fetchIpAddress(Callback<String> callback) {
        HydraSdk.currentServerAddress(callback);
    }
}
