package unnamed

/**
 * What the account screens show: a step (login, profile, legals) loading, then its result.
 */
sealed class ViewState<T>(val loading: Boolean, val result: T?) {
    class Loading(loading: Boolean) : ViewState<Unit>(loading, null)
    class Login(loading: Boolean, result: LoginResult? = null) : ViewState<LoginResult>(loading, result)
    class Profile(loading: Boolean) : ViewState<Unit>(loading, null)
    class Legal(loading: Boolean, result: LoginResult? = null) : ViewState<LoginResult>(loading, result)
}
