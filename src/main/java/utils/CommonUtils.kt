package utils

object CommonUtils {
    // The least time between two interstitials.
    private const val REK_PERIOD_MS = 3 * 60 * 1000L

    /**
     * True once the period has passed since the last ad, whose time is given (App.timeForRek).
     */
    fun canShowRek(rekShowPeriodLongest: Long): Boolean =
        System.currentTimeMillis() - rekShowPeriodLongest >= REK_PERIOD_MS
}
