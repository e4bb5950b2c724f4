/*
 * Builds a person's details screen as a pager of tabs and implements its info tab. The factory
 * makes one tab item per `AttendeeDetailsTab.Type` in enum order, each building its page lazily,
 * and hands them to a presenter that sets the tabs once its view attaches. The info view
 * subscribes to its model when attached to a window: the profile fills the header and the rows go
 * to a diffing adapter. It then asks the model to load, and on detach it clears its subscriptions
 * and disposes the model.
 */
package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.attendees.data.Attendee
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.chat.attendeeChatView
import com.allenex.syrefen.attendees.ui.details.meetings.AttendeeMeetingsView
import com.allenex.syrefen.attendees.ui.details.info.AttendeeInfo
import com.allenex.syrefen.attendees.ui.details.info.AttendeeInfoModel
import com.allenex.syrefen.attendees.ui.details.info.InfoRouter
import com.allenex.syrefen.attendees.ui.details.info.adapter.FieldInfoItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.FieldInfoModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.GroupHeaderModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.InfoAdapterModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.LinkInfoItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.SocialInfoItem
import com.allenex.syrefen.services.favorites.AttendeeFavoritesInteractor
import com.allenex.syrefen.ui.attendees.AttendeeActionsRouter
import com.allenex.syrefen.ui.attendees.AttendeeNavigationRouter
import com.allenex.syrefen.ui.common.adapter.items.SpaceModule
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** A person's details: a pager of their tabs, opened on the one asked for. */
class AttendeeDetailsFactory : AttendeeDetails.ViewFactory {

    /**
     * The returned `ViewGroup` narrows the interface's `View` return type.
     */
    override fun invoke(
        context: Context,
        eventId: Long,
        attendeeId: Long,
        attendeeName: String?,
        role: AttendeeRole,
        selectedTab: AttendeeDetailsTab.Type,
        navigation: AttendeeNavigationRouter,
        router: DetailsRouter,
        actions: AttendeeActionsRouter,
        favorites: AttendeeFavoritesInteractor
    ): ViewGroup {
        // The details' tabs in their order; a tab without a page (null) is left out.
        val tabs = AttendeeDetailsTab.Type.values().mapNotNull { type ->
            when (type) {
                // A fresh `AttendeeInfoModel` is built each time the page is created. The page
                // view disposes that model when it detaches.
                AttendeeDetailsTab.Type.INFO -> AttendeeDetailsTabItem(type, R.string.attendee_tab_info) {
                    AttendeeDetailsView(it, AttendeeInfoModel(it, eventId, attendeeId, role), attendeeName, router.infoRouter(), favorites)
                }
                // The chat page gets only the ids and name; it does not use `router`.
                AttendeeDetailsTab.Type.CHAT -> AttendeeDetailsTabItem(type, R.string.attendee_tab_chat) { attendeeChatView(it, eventId, attendeeId, attendeeName) }
                // The meetings page gets the details router's `meetingsRouter()`, while the info
                // page gets its `infoRouter()`.
                AttendeeDetailsTab.Type.MEETING -> AttendeeDetailsTabItem(type, R.string.attendee_tab_meeting) {
                    AttendeeMeetingsView(it, eventId, attendeeId, attendeeName, router.meetingsRouter())
                }
            }
        }
        // The selected tab is turned into its index in `tabs`; with tabs in enum order, MEETING
        // gives 2. The pager selects that index when the tabs are first set and ignores it
        // afterwards.
        return AttendeeDetailsPagerView(context, tabs.indexOfFirst { it.type == selectedTab })
            .apply { presenter = AttendeeDetailsPresenter(context, navigation, tabs) }
    }
}

/**
 * The person's photo when they have one (tapped: shown large), name, the device's star and "save contact",
 * then their sessions (tapped: opened) and contact fields by profile group: the phone is called when tapped
 * and sent an SMS on a long press, the e-mail written to, a social page opened. The name the key brings
 * shows until the person is read.
 */
internal class AttendeeDetailsView(
    context: Context,
    private val model: AttendeeInfo,
    attendeeName: String?,
    private val router: InfoRouter,
    private val favorites: AttendeeFavoritesInteractor
) : LinearLayout(context) {

    /**
     * Holds this view's subscriptions. `clear()` on detach disposes them but leaves the container
     * usable, so a later re-attach can add new ones.
     */
    private val disposables = CompositeDisposable()
    private val items = DiffDataSource<ModularItem>()
    /**
     * Stays null until the first details arrive; until then a tap on "save contact" does nothing.
     */
    private var profile: Attendee? = null

    /**
     * Starts with the name the caller passed, so the header has a name before the person is read;
     * the first details replace it.
     */
    private val nameView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Title)
        text = attendeeName
    }
    /**
     * Hidden until the details carry a non-empty photo URL.
     */
    private val photoView = ImageView(context).apply {
        visibility = GONE
        contentDescription = context.getString(R.string.attendee_photo)
    }
    private val favoriteView = CheckBox(context).apply { setText(R.string.attendee_favorite) }
    /**
     * Passes the last profile received to the router, not what is on screen.
     */
    private val saveContactView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Button)
        setText(R.string.attendee_save_contact)
        setOnClickListener { profile?.let(router::saveContact) }
    }

    init {
        id = R.id.attendee_details
        orientation = VERTICAL
        // 16 dp in pixels, truncated: at density 2.0 this is 32 px. The header gets it on the
        // left, top and right but not the bottom.
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, padding, padding, 0)
            // A 96 dp square for the photo, e.g. 192 × 192 px at density 2.0.
            val photoSize = (96 * resources.displayMetrics.density).toInt()
            addView(photoView, LayoutParams(photoSize, photoSize))
            listOf(nameView, favoriteView, saveContactView).forEach { addView(it) }
        })
        // A height of 0 with weight 1 makes the list take all the height left below the header.
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // Each item kind has its own module: session rows, group headers, contact fields and
            // spacers. A session tap first reports the title to the model, then opens the session
            // by its server id.
            adapter = ModularAdapter.create(items,
                InfoAdapterModule { session, _ ->
                    model.trackName(session.title)
                    router.openSession(session.serverId, session.title)
                },
                GroupHeaderModule(),
                FieldInfoModule(::open, ::sendSms),
                SpaceModule())
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // The box has already toggled when the click arrives, so `isChecked` is the new state
        // being sent. A failed write completes silently.
        favoriteView.setOnClickListener {
            disposables.add(favorites.setFavorite(nameView.text.toString(), favoriteView.isChecked).onErrorComplete().subscribe())
        }
    }

    /**
     * Only three kinds of field react to a tap; any other field does nothing. Social items are
     * tested first. A phone or e-mail row acts only when the router says the device can handle it.
     */
    private fun open(field: FieldInfoItem) {
        when {
            field is SocialInfoItem -> router.openUrl(field.link)
            field is LinkInfoItem && field.key == "phone" -> if (router.canCall(field.text)) router.call(field.text)
            field is LinkInfoItem && field.key == "email" -> if (router.canSendEmail(field.text)) router.sendEmail(field.text)
        }
    }

    /**
     * The return value tells Android whether the long press was consumed. It is true only when an
     * SMS was actually started for a "phone" row the router can text; any other row returns false.
     */
    private fun sendSms(field: FieldInfoItem): Boolean {
        val phone = (field as? LinkInfoItem)?.takeIf { it.key == "phone" && router.canSendSms(it.text) } ?: return false
        router.sendSms(phone.text)
        return true
    }

    /**
     * Both streams are subscribed before `loadAttendee()` is called, so they are already in place
     * when loading starts.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(model.details.observeOn(AndroidSchedulers.mainThread()).subscribe { details ->
            profile = details.profile
            nameView.text = AttendeeNames.fullName(details.profile.firstName, details.profile.lastName)
            // The photo is shown only for a non-null, non-empty URL and is never hidden again. The
            // tap handler passes the name shown at tap time.
            details.profile.photo?.takeIf { it.isNotEmpty() }?.let { photo ->
                photoView.visibility = VISIBLE
                Picasso.get().load(photo).placeholder(R.drawable.icon_attendee_56).into(photoView)
                photoView.setOnClickListener { router.openPhoto(nameView.text.toString(), photo) }
            }
        })
        // The rows are built on the IO scheduler and delivered on the main thread; errors are
        // dropped by the empty handler.
        disposables.add(model.attendeeInfoItems().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items.submitItems(it) }, {}))
        model.loadAttendee()
    }

    /**
     * The model belongs to this page, so it is disposed together with the view's own
     * subscriptions.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        model.dispose()
        super.onDetachedFromWindow()
    }
}
