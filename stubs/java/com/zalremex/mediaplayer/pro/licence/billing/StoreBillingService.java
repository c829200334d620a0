package com.zalremex.mediaplayer.pro.licence.billing;

import android.app.Activity;

/**
 * STAND-IN for the app store's billing service (in-app purchases), which is not part of this
 * build. It takes no payment: every purchase request answers RESULT_BILLING_UNAVAILABLE, so nothing
 * is ever bought through it. Only a test may set purchasesArePaid; main code never sets it.
 */
public class StoreBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * Test hook only: when true, a purchase request answers RESULT_OK.
     */
    public static boolean purchasesArePaid = false;

    public static int purchase(Activity activity, String itemId) {
        return purchasesArePaid ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    public static int consume(String itemId) {
        return RESULT_OK;
    }
}
