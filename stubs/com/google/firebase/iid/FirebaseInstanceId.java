// Stand-in for Firebase's FirebaseInstanceId (the real messaging library drags in a large tree and
// needs a configured FirebaseApp): there is no push server, so the token is a random id made once
// per process, given as an already successful task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Task.forResult(new InstanceIdResult(token));
    }
}
