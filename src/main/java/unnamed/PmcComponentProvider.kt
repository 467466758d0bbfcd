/*
 * Statically returns PrismaConnectImpl's instance for a context, typed as an AuthSession.
 */
package unnamed

import android.content.Context

object PmcComponentProvider {

    @JvmStatic
    fun getComponent(context: Context): AuthSession {
        return PrismaConnectImpl.getInstance(context)
    }

}
