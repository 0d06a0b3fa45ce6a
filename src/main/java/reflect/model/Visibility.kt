/*
 * Four visibility levels a callable may report, with ordinals 0 to 3.
 */
package reflect.model

enum class Visibility {
    PUBLIC, PROTECTED, INTERNAL, PRIVATE
}
