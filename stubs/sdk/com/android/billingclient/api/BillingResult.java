// Stand-in for the Play Billing library's BillingResult (used as a type only).
package com.android.billingclient.api;

public final class BillingResult {
}
