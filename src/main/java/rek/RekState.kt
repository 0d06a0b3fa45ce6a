package rek

// What a back press out of a note leads to: the consent dialog, an ad, or nothing.
enum class RekState {
    NOTHING,
    SHOULD_SHOW_CONSENT_DIALOG,
    CAN_SHOW_REK
}
