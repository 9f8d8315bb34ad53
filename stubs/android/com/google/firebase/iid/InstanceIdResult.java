// Stand-in for Firebase Instance ID (its push service cannot be reached here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
