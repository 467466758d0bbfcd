/*
 * Handles a tap in the subject list. It stores the item's text in GlobalState.subject, where
 * FormActivity reads it in onCreate, and opens FormActivity for a result with request code 1.
 */
package tv.zenbetix.contact.ui

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import unnamed.GlobalState

class SubjectClickListener(private val listView: ListView, private val activity: ContactActivity) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val subject = parent.getItemAtPosition(position).toString()
        GlobalState.subject = subject
        // listView serves only as the context for the intent.
        val intent = Intent(listView.context, FormActivity::class.java)
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, 1)
    }
}
