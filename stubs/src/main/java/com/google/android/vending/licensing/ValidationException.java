// Stand-in for the Google Play Licensing library: a stored value that fails to unobfuscate.
package com.google.android.vending.licensing;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
