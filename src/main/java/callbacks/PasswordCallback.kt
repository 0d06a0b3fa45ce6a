package callbacks

/**
 * Receives the text typed into the password dialog. A function type, because the dialog's click
 * listener casts it to (String) -> Unit.
 */
typealias PasswordCallback = (String) -> Unit
