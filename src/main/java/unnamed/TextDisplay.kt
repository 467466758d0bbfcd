/*
 * A ScreenView that can also be given text to show.
 */
package unnamed

interface TextDisplay : ScreenView {
    fun setText(text: CharSequence)
}
