// Stand-in for the Google Play Licensing library: the raw data of a licence server answer. The
// stand-in server never sends any, so the policies always receive null.
package com.google.android.vending.licensing;

public class ResponseData {
}
