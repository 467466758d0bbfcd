package unnamed

import android.content.DialogInterface

class CancelListener : DialogInterface.OnCancelListener {

    private val owner : DialogBuilder

    constructor(owner: DialogBuilder) {
        this.owner = owner
    }

    /**
     * Reports the builder's current value on cancel. Nothing happens when comparison is null.
     */
    override fun onCancel(dialog: DialogInterface) {
        owner.comparison?.onCancelled(owner.value)
    }
}
