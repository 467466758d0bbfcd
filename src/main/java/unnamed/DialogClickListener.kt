package unnamed

import android.content.DialogInterface

class DialogClickListener(val dialog: DialogBuilder) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // Any button gives the same call with the dialog id; which button was pressed is
        // ignored.
        dialog.listener?.onStarted(dialog.id, null)
    }
}
