package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.HydraException;

/** Stand-in for the VPN SDK's callback: success gets the result, failure the error. */
public interface Callback<T> {
    void success(T result);

    void failure(HydraException hydraException);
}
