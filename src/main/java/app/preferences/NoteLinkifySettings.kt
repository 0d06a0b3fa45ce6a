/*
 * Three independent flags for the web, email and number linkify options.
 */
package app.preferences

data class NoteLinkifySettings(
    val linkifyWeb: Boolean,
    val linkifyEmail: Boolean,
    val linkifyNumber: Boolean
)
