// Stand-in for Firebase Auth's AuthResult: the result of a sign-in (type only). Not the real library.
package com.google.firebase.auth;

public interface AuthResult {
}
