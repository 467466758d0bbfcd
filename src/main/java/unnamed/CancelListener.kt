package unnamed

import android.content.DialogInterface

class CancelListener : DialogInterface.OnCancelListener {

    private val owner : DialogBuilder

    constructor(owner: DialogBuilder) {
        this.owner = owner
    }

    /**
     * Reports the dialog id on cancel. Nothing happens when no listener is set.
     */
    override fun onCancel(dialog: DialogInterface) {
        owner.listener?.onCancelled(owner.id)
    }
}
