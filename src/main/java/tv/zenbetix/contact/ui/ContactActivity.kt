/*
 * Shows a list of contact subjects loaded from the server and hands the chosen subject on to the
 * message form. onCreate sets up the list, registers the activity in GlobalState.activityRef and
 * enqueues getForm. Results come back through the ContactResultListener methods, and onResult
 * fills in the title and the list. Tapping a subject opens FormActivity with request code 1, and a
 * RESULT_OK reply closes this screen too.
 */
package tv.zenbetix.contact.ui

import android.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import tv.zenbetix.contact.data.models.APIResult
import unnamed.APIResultCallback
import unnamed.ContactResultListener
import unnamed.GlobalState
import unnamed.ServiceHolder

class ContactActivity : AppCompatActivity(), ContactResultListener {

    /**
     * Backs the subject list. It is created empty in onCreate and refilled on each onResult, so
     * onResult must not run before onCreate.
     */
    private lateinit var arrayAdapter: ArrayAdapter<String>

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResult(result: APIResult) {
        // R here is android.R because of the import, so the spinner id is the framework's progress
        // id, unlike the layout ids that name the app's R in full.
        findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

        title = result.label
        // Clearing before adding makes a repeated result replace the subjects instead of appending
        // duplicates.
        arrayAdapter.clear()
        arrayAdapter.addAll(result.messages)
        arrayAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1 is the one SubjectClickListener uses. FormActivity returns RESULT_OK only from
        // onComplete, so backing out of the form leaves this list open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.telsanex.gala.fr.R.layout.activity_contact)
        setSupportActionBar(findViewById(com.telsanex.gala.fr.R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        arrayAdapter = ArrayAdapter(this, com.telsanex.gala.fr.R.layout.item_subject, ArrayList<String>())

        findViewById<ListView>(com.telsanex.gala.fr.R.id.list).apply {
            adapter = arrayAdapter
            onItemClickListener = SubjectClickListener(this, this@ContactActivity)
        }

        // Clears any older instance's reference first, so that instance can no longer be reached
        // through GlobalState once this one takes its place.
        GlobalState.activityRef?.clear()
        GlobalState.activityRef = WeakReference(this)

        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        // Fails fast when the rest service has not been set up
        GlobalState.restService
        val appId = GlobalState.appId
        val callback = APIResultCallback()
        // The request runs asynchronously, and the spinner shown above stays visible until
        // onResult hides it.
        ServiceHolder.service.getForm(appId).enqueue(callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        GlobalState.activityRef?.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
