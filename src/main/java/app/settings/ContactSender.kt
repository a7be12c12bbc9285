package app.settings

import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.zenrerio.stickerpacks.R

/**
 * Sends the contact form (name, email, message, client type) as a new document of the
 * "contact" collection of the content service, then tells the user how it went.
 */
class ContactSender(private val fragment: ContactFragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext().applicationContext
        val form = hashMapOf<String, Any>(
            "name" to fragment.name.text.toString(),
            "email" to fragment.email.text.toString(),
            "message" to fragment.message.text.toString(),
            "clientType" to fragment.clientType
        )
        FirebaseFirestore.getInstance().collection("contact").add(form)
            .addOnSuccessListener { Toast.makeText(context, R.string.ContactSent, Toast.LENGTH_SHORT).show() }
            .addOnFailureListener { Toast.makeText(context, R.string.ContactFailed, Toast.LENGTH_SHORT).show() }
    }
}
