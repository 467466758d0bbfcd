/*
 * Marker interface extending BaseView with no members of its own.
 */
package unnamed

interface MvpView : BaseView
