package com.elvoro.vpnmasterpro.activity;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.j0.b;
import com.anchorfree.hydrasdk.vpnservice.f2;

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
    protected void isConnected(final b<Boolean> callback) {
        HydraSdk.y(new b<f2>() {
            @Override
            public void a(f2 state) {
                callback.a(state == f2.CONNECTED);
            }

            @Override
            public void b(HydraException hydraException) {
                callback.b(hydraException);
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
    private b<Void> then(final Runnable next) {
        return new b<Void>() {
            @Override
            public void a(Void result) {
                next.run();
            }

            @Override
            public void b(HydraException hydraException) {
                showToast("" + hydraException.getMessage());
            }
        };
    }

    @Override
    protected void updateTraffic() {
        HydraSdk.remainingTraffic(new b<RemainingTraffic>() {
            @Override
            public void a(RemainingTraffic remainingTraffic) {
                showTraffic(remainingTraffic);
                storeTraffic(remainingTraffic.getTrafficUsed(), remainingTraffic.getTrafficLimit());
            }

            @Override
            public void b(HydraException hydraException) {
            }
        });
    }

    @Override
    protected void fetchIpAddress(b<String> callback) {
        HydraSdk.currentServerAddress(callback);
    }
}
