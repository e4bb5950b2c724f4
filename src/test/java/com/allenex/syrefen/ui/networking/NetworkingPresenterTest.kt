/*
 * Builds a NetworkingPresenter over a stub PagerDependencies and a NetworkingRouter that records
 * every search type it is asked to open. It then shows the single tab that ComponentToTabsMapper
 * makes from a meetings component. The recorded list proves that this led to exactly one search,
 * for meeting attendees. A map component is also checked to map to no tab at all.
 */
package com.allenex.syrefen.ui.networking

import com.allenex.syrefen.api.content.entities.MapComponent
import com.allenex.syrefen.api.content.entities.MeetingsComponent
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.MapEventComponent
import com.allenex.syrefen.services.event.MeetingsEventComponent
import com.google.gson.Gson
import com.syrefen.pager.PagerDependencies
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A component gives the networking pager its tab, and the add action searches for that tab's kind of attendee. */
@RunWith(RobolectricTestRunner::class)
class NetworkingPresenterTest {

    @Test
    fun theMeetingsTabSearchesMeetingAttendeesAndOtherComponentsGiveNoTab() {
        val searches = mutableListOf<AttendeesSearch.Type>()
        val model = object : PagerDependencies {
            override val pagerId = 1L
            // Reading analytics2 throws, so the test fails if the presenter touches analytics on
            // this path.
            override val analytics2 get() = throw UnsupportedOperationException()
            override val title = "m"
            // events2 never emits, so the only tab the presenter sees is the one passed to showTab
            // below.
            override val events2 = Observable.never<EventComponent<*>>()
        }
        val presenter = NetworkingPresenter(RuntimeEnvironment.getApplication(), model, object : NetworkingRouter {
            override fun openAttendeesSearch(type: AttendeesSearch.Type) { searches += type }
            override fun back() = Unit
        })
        // A JSON object holding only an id is enough for the mapper to make a tab; single() throws
        // unless exactly one tab comes out.
        val meetings = MeetingsEventComponent(1, Gson().fromJson("""{"id":"m"}""", MeetingsComponent::class.java))
        presenter.showTab(ComponentToTabsMapper.toTabs(meetings).single())
        assertEquals(listOf(AttendeesSearch.Type.MEETING_ATTENDEE), searches)
        // An empty map component gives an empty tab list, not an error.
        assertEquals(0, ComponentToTabsMapper.toTabs(MapEventComponent(1, Gson().fromJson("{}", MapComponent::class.java))).size)
    }
}
