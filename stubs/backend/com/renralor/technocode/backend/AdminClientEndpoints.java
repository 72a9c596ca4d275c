// Stand-in for the app's PHP backend: the endpoints of the admin's client and document screens.
package com.renralor.technocode.backend;

final class AdminClientEndpoints {
    private AdminClientEndpoints() {
    }

    static void register(BackendStub b) {
    }
}
