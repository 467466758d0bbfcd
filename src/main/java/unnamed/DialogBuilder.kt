package unnamed

import android.content.Context

class DialogBuilder(
val context: Context,
val layoutId: Int
)
{

	var title: CharSequence? = null
	var message: CharSequence? = null
	var positiveLabel: CharSequence? = null
	var negativeLabel: CharSequence? = null
	var theme: Int = 0
	var customView: ResultCallback? = null
	var cancelable: Boolean = true

	/**
	 * When escape is true, the label's plain string is converted by DeviceHelper.toSpanned, so any
	 * spans on the original label are dropped. The builder is returned for chaining.
	 */
	fun setNegativeButton(negativeLabel: CharSequence, escape: Boolean = false): DialogBuilder {
		this.negativeLabel = if (escape) {
			DeviceHelper.toSpanned(negativeLabel.toString())
		} else {
			negativeLabel
		}
		return this
	}

	fun setPositiveButton(positiveLabel: CharSequence, escape: Boolean = false): DialogBuilder {
		this.positiveLabel = if (escape) {
			DeviceHelper.toSpanned(positiveLabel.toString())
		} else {
			positiveLabel
		}
		return this
	}

}
