package unnamed

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

class DialogBuilder(
val context: Context,
val themeResId: Int
)
{

	var title: CharSequence? = null
	var message: CharSequence? = null
	var positiveLabel: CharSequence? = null
	var negativeLabel: CharSequence? = null
	var theme: Int = 0
	var listener: ResultCallback? = null
	var id: Int = 0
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

	/**
	 * Shows the dialog in the theme it was built with. The positive button reports onLoadFinished
	 * and the negative one goes through DialogClickListener; both, and cancelling, give the id.
	 */
	fun show(): Dialog {
		val builder = AlertDialog.Builder(context, themeResId)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(cancelable)
			.setOnCancelListener(CancelListener(this))
		positiveLabel?.let { builder.setPositiveButton(it) { _, _ -> listener?.onLoadFinished(id, null) } }
		negativeLabel?.let { builder.setNegativeButton(it, DialogClickListener(this)) }
		return builder.show()
	}

}
