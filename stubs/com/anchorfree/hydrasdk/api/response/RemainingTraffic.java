package com.anchorfree.hydrasdk.api.response;

/** Stand-in for the VPN SDK's traffic report: bytes used against a limit, 0 for unlimited. */
public class RemainingTraffic {
    private final long trafficUsed;
    private final long trafficLimit;

    public RemainingTraffic(long trafficUsed, long trafficLimit) {
        this.trafficUsed = trafficUsed;
        this.trafficLimit = trafficLimit;
    }

    public boolean isUnlimited() {
        return trafficLimit == 0;
    }

    public long getTrafficUsed() {
        return trafficUsed;
    }

    public long getTrafficLimit() {
        return trafficLimit;
    }
}
