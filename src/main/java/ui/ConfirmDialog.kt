package ui

import com.anjlab.android.iab.v3.BillingProcessor

/**
 * A confirmation with two outcomes, accepted or cancelled. The purchase flow hands a [Listener] to
 * the billing call, which confirms (the purchase went through) or cancels (it failed).
 */
interface ConfirmDialog {
    interface Listener : BillingProcessor.IPurchasesResponseListener {
        fun onCancel()
        fun onAccept()

        /**
         * These bridges map the billing callbacks onto the two outcomes, so implementers write
         * only onAccept and onCancel.
         */
        override fun onPurchasesSuccess() = onAccept()

        override fun onPurchasesError() = onCancel()
    }
}
