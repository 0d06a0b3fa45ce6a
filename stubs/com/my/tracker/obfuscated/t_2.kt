// Stand-in for com.my.tracker.obfuscated.t_2, an obfuscated class of VK myTracker that tracks purchase updates.
// No tracker runs here, so a purchase update is handed to nobody.
package com.my.tracker.obfuscated

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

object t_2 {
    fun e(result: BillingResult, purchases: List<Purchase>?) {}
}
