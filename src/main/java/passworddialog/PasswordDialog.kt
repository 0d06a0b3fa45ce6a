package passworddialog

/**
 * The listeners of the password and backup dialogs.
 */
object PasswordDialog {
    interface OnPasswordEntered {
        fun onPasswordEntered(password: String?)
    }

    interface OnClick {
        fun onClick()
    }
}
