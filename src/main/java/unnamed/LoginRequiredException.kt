/*
 * Error raised when an action needs a signed-in user; NotLoggedInException is its only case.
 */
package unnamed

sealed class LoginRequiredException(message: String) : Throwable(message) {
    object NotLoggedInException : LoginRequiredException("Vous devez vous connectez pour effectuer cette action")
}
