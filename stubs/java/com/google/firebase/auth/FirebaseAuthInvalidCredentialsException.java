// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: a wrong verification code.
// Not the real library.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(detailMessage);
    }
}
