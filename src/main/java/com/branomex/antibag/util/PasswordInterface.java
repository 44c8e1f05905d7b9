/*
 * Single callback that passes on an entered password string.
 */
package com.branomex.antibag.util;

public interface PasswordInterface {
    void enterPassword(String pPassword);
}
