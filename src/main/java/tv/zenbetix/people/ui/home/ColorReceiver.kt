/*
 * Relays theme color broadcasts to a ThemeColorListener, listening through a LocalBroadcastManager
 * only between ON_RESUME and ON_PAUSE of the lifecycle it observes.
 */
package tv.zenbetix.people.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.ThemeColorListener

class ColorReceiver(val colorListener: ThemeColorListener) : BroadcastReceiver(),
    LifecycleObserver {
    val themeFilter = IntentFilter("com.telsanex.gala.fr.UPDATE_THEME_COLOR")
    var registry: LocalBroadcastManager? = null;

    override fun onReceive(context: Context?, intent: Intent?) {
        // -1 marks a missing extra or intent, so a color value equal to -1 is dropped as well.
        val color = intent?.getIntExtra("com.telsanex.gala.fr.ARGS_THEME_COLOR", -1) ?: -1
        if (intent?.action == "com.telsanex.gala.fr.UPDATE_THEME_COLOR" && color != -1) {
            colorListener.onColorChanged(color)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun onResume(lifecycleOwner: LifecycleOwner) {
        // While registry is null, resume and pause do nothing, so it has to be set before
        // ON_RESUME for any color to arrive.
        registry?.registerReceiver(this, themeFilter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onPause(lifecycleOwner: LifecycleOwner) {
        registry?.unregisterReceiver(this)
    }
}
