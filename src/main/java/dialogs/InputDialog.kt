package dialogs

// A dialog that asks for a line of text; its listener gets the text entered.
class InputDialog {
    interface OnInputListener {
        fun onInput(text: String)
    }
}
