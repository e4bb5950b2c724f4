/*
 * Robolectric tests that withHttpsScheme adds https only where a Uri lacks a scheme.
 */
package app.net

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UriUtilsTest {
    @Test
    fun onlyAMissingSchemeBecomesHttps() {
        assertEquals("https", Uri.parse("//example.com/a").withHttpsScheme().scheme)
        assertEquals("http://example.com/a", Uri.parse("http://example.com/a").withHttpsScheme().toString())
    }

    @Test
    fun aLinkStartingWithItsHostKeepsItAsTheHost() {
        // Parsed without a scheme, the host sits in the path; the results still have it as the
        // host, with path and query kept.
        assertEquals("https://example.com/a?b=1", Uri.parse("example.com/a?b=1").withHttpsScheme().toString())
        assertEquals("example.com", Uri.parse("example.com").withHttpsScheme().host)
    }
}
