// Stand-in for the app's PHP backend: the endpoints of the guest screens.
package com.renralor.technocode.backend;

final class GuestEndpoints {
    private GuestEndpoints() {
    }

    static void register(BackendStub b) {
    }
}
