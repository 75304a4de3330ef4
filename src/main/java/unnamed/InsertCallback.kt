/*
 * Turns a Firebase write completion into ResultListener.onResult, passing true when the write
 * failed and doing nothing when there is no listener.
 */
package unnamed

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

internal class InsertCallback(private val listener: FirebaseLastMovementsRepo.ResultListener?) : DatabaseReference.CompletionListener {
    override fun onComplete(p0: DatabaseError?, p1: DatabaseReference) {
       if(listener != null){
           listener.onResult(p0 != null)
       }
    }

}
