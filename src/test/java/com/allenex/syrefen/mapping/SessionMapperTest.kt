/*
 * Maps one session JSON object. toSessionLinks keeps a single TAG link for tag 1 and makes no
 * links from the empty speaker list or the null location. toAttachments drops the attachment that
 * has no title.
 */
package com.allenex.syrefen.mapping

import com.allenex.syrefen.db.sqldelight.SessionLink
import com.allenex.syrefen.db.sqldelight.SessionLink.Type
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class SessionMapperTest {

    @Test
    fun aSessionWithoutLocationOrTitledAttachmentsKeepsOnlyWhatItNames() {
        val session = JsonParser.parseString("""{"serverId": 7, "tagIds": [1], "speakerIds": [], "locationId": null,
            |"attachments": [{"url": "u"}, {"title": "Slides", "url": "s"}]}""".trimMargin()).asJsonObject
        assertEquals(listOf(SessionLink(7, Type.TAG, 1)), session.toSessionLinks(7))
        assertEquals(listOf(1L to "Slides"), session.toAttachments().map { it.serverId to it.title })
    }
}
