package unnamed

import tv.zenbetix.people.ui.account.LoginViewScreenViewHolder

/**
 * The sign-up view's component: it builds the view from [LoginViewArgs], and the factory of its
 * view model.
 */
interface LoginViewSubcomponent {
    fun getScreen(): LoginViewScreenViewHolder

    fun getDataFactory(): LoginViewDataFactory

    interface Builder : ScreenComponentBuilder
}
