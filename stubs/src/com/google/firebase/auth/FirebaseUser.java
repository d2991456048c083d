// Stand-in for Firebase Auth: the signed-in user, known by a locally made id.
package com.google.firebase.auth;

public class FirebaseUser {

    /**
     * A package field here, whereas Firebase's user gives the id through getUid().
     */
    final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }
}
