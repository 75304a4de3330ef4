/*
 * Checks that IntentHelper.sendEmail, given an address, a context and a subject in that order,
 * starts a mailto send intent. The intent is read from the application's shadow because the
 * application is the context passed in.
 */
package unnamed

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactTest {
    @Test
    fun contactSendsAMailToTheAddressWithItsSubject() {
        val app = RuntimeEnvironment.getApplication()
        IntentHelper.sendEmail("someone@example.com", app, "Hola")
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto:someone@example.com", sent.dataString)
        assertEquals("Hola", sent.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
