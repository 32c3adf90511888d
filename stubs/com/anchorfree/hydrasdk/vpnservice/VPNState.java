package com.anchorfree.hydrasdk.vpnservice;

/** Stand-in for the VPN SDK's connection states. */
public enum VPNState {
    IDLE, CONNECTING_PERMISSIONS, CONNECTING_CREDENTIALS, CONNECTING_VPN, CONNECTED, PAUSED
}
