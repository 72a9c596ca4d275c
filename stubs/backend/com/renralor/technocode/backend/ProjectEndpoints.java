// Stand-in for the app's PHP backend: the endpoints of the project, module and report screens.
package com.renralor.technocode.backend;

final class ProjectEndpoints {
    private ProjectEndpoints() {
    }

    static void register(BackendStub b) {
    }
}
