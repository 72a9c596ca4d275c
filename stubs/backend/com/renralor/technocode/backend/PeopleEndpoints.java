// Stand-in for the app's PHP backend: the endpoints of the employee, salary, leave, attendance, profile, document and event screens.
package com.renralor.technocode.backend;

final class PeopleEndpoints {
    private PeopleEndpoints() {
    }

    static void register(BackendStub b) {
    }
}
