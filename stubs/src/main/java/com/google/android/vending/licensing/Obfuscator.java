// Stand-in for the Google Play Licensing library: turns stored policy values into text that is
// bound to this app and device, and back.
package com.google.android.vending.licensing;

public interface Obfuscator {

    String obfuscate(String original, String key);

    /**
     * @throws ValidationException when the text was not written by this obfuscator for this key
     */
    String unobfuscate(String obfuscated, String key) throws ValidationException;
}
