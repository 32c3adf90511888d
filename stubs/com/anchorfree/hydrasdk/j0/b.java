package com.anchorfree.hydrasdk.j0;

import com.anchorfree.hydrasdk.exceptions.HydraException;

/** Stand-in for the VPN SDK's callback: a gets the result, b the failure. */
public interface b<T> {
    void a(T result);

    void b(HydraException hydraException);
}
