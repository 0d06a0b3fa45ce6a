package callbacks

/**
 * Gets the text typed into the password dialog.
 */
typealias PasswordCallback = (String) -> Unit
