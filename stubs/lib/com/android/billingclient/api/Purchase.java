// Stand-in for Google Play Billing's purchase record (the stand-in store never makes one).
package com.android.billingclient.api;

public class Purchase {
}
