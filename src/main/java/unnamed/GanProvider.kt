/*
 * Function that builds a new GANImpl from the stored tracker environment on each call.
 */
package unnamed

import tv.zenbetix.witness.analytics.gan.GANImpl

class GanProvider(
        val env: TrackerEnv
) : Function0<GANImpl> {

    override fun invoke(): GANImpl {
        return GANImpl(env)
    }
}
