/*
 * Adds no members to BaseView, so implementing it only marks a type.
 */
package unnamed

interface Scoped : BaseView {

}
