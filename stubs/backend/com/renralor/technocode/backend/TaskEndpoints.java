// Stand-in for the app's PHP backend: the endpoints of the admins' and employees' task screens.
package com.renralor.technocode.backend;

final class TaskEndpoints {
    private TaskEndpoints() {
    }

    static void register(BackendStub b) {
    }
}
