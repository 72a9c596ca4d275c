// Stand-in for the app's PHP backend: the endpoints of the client screens.
package com.renralor.technocode.backend;

final class ClientEndpoints {
    private ClientEndpoints() {
    }

    static void register(BackendStub b) {
    }
}
