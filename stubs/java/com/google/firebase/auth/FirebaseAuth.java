// Stand-in for Firebase Auth's FirebaseAuth (phone sign-in service stand-in): signing in succeeds
// only with the code PhoneAuthProvider sent for the credential's verification id. Not the real
// library.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String code = PhoneAuthProvider.sentCodes.get(credential.verificationId);
        if (code == null || !code.equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The verification code is invalid."));
        }
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }

    public void signOut() {
    }
}
