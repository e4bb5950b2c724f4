/*
 * Builds the rows for an attendee's info screen from the attendee's details and the attendee's
 * profile groups and fields. loadAttendee feeds repository results into a behavior relay, which
 * details exposes directly and attendeeInfoItems combines with the groups and fields. The whole
 * row list is rebuilt whenever any of the three sources emits. Rows are session items first, then,
 * for each group, a header, its non-empty field rows and a spacer. Subscriptions made by
 * loadAttendee are held until dispose is called.
 */
package com.allenex.syrefen.attendees.ui.details.info

import android.content.Context
import androidx.annotation.DrawableRes
import app.android.DeviceId
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.AttendeeDetails
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.ui.details.info.adapter.GroupHeaderItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.Item as InfoItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.LinkInfoItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.SocialInfoItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.TextInfoItem
import com.allenex.syrefen.db.sqldelight.ProfileField
import com.allenex.syrefen.favorites.FavoritesInteractor
import com.allenex.syrefen.icons.toIcon
import com.allenex.syrefen.profile.data.ProfileSettingsRepository
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.ui.common.adapter.items.SpaceItem
import com.allenex.syrefen.ui.common.utils.createRichTextStyle
import com.minyushov.adapter.ModularItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class AttendeeInfoModel(
    context: Context,
    private val eventId: Long,
    private val attendeeId: Long,
    role: AttendeeRole
) : AttendeeInfo, KoinComponent {
    /**
     * Koin resolves these lazily, on first access rather than at construction.
     */
    private val attendees: AttendeesRepository by inject()
    private val profileSettings: ProfileSettingsRepository by inject()
    private val favoritesInteractor: FavoritesInteractor by inject()
    private val analytics: Analytics by inject()
    private val deviceId: DeviceId by inject()
    private val richTextService: RichTextService by inject()

    private val textScale = context.resources.displayMetrics.createRichTextStyle(
        context.resources.getDimensionPixelOffset(R.dimen.text_size_16)
    )

    /**
     * Formatting in GMT instead of the device zone makes the same instant show the same day and
     * time on every device. The day-month pattern comes from a string resource.
     */
    private val dayMonthFormat = SimpleDateFormat(
        context.getString(R.string.dateformat_day_month),
        Locale.getDefault()
    ).apply { timeZone = TimeZone.getTimeZone("GMT") }

    /**
     * Short time style follows the default locale; it uses the same GMT zone as the date so the
     * two parts of a session line agree.
     */
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }

    private val subscriptions = CompositeDisposable()

    /**
     * Replays the latest details to each new subscriber, so late callers of details or
     * attendeeInfoItems still get data. Nothing is emitted until loadAttendee delivers a value.
     */
    private val detailsRelay = BehaviorRelay.create<AttendeeDetails>()

    override val details: Observable<AttendeeDetails>
        get() = detailsRelay

    /**
     * combineLatest emits only after details, groups and fields have each emitted at least once.
     * After that, any single new emission rebuilds the entire list.
     */
    override fun attendeeInfoItems(): Observable<List<ModularItem>> {
        return Observable
            .combineLatest(
                detailsRelay,
                profileSettings.getGroups(attendeeId),
                profileSettings.getFields(attendeeId)
            ) { data, groups, fields ->
                mutableListOf<ModularItem>().apply {
                    data.sessions
                        .asSequence()
                        .map {
                            // Both the day-month string and the time come from the same session
                            // date.
                            val sessionDate = dayMonthFormat.format(it.date)
                            val sessionTime = timeFormat.format(it.date)

                            // Empty parts are dropped before joining with the default ", "
                            // separator. A session with an empty location yields "date, time"
                            // rather than a trailing comma.
                            val sessionInfo = listOf(
                                sessionDate,
                                sessionTime,
                                it.location
                            )
                                .filter(String::isNotEmpty)
                                .joinToString()

                            InfoItem(it.id, it.title, sessionInfo, it.tags)
                        }
                        .toList()
                        .takeIf { it.isNotEmpty() }
                        ?.let { items ->
                            addAll(items)
                            // The spacer is added only when there is at least one session, so an
                            // attendee without sessions starts directly with group rows.
                            add(SpaceItem(R.dimen.space_10))
                        }

                    // Maps field keys to profile values. A field whose key is missing here looks
                    // up null and is filtered out below, as is any empty value.
                    val info = mapOf(
                        "phone" to data.profile.phone,
                        "email" to data.profile.email,
                        "city" to data.profile.city,
                        "company" to data.profile.company,
                        "position" to data.profile.position,
                        "skills" to data.profile.skills,
                        "interests" to data.profile.interests,
                        "description" to data.profile.description,
                        "vk" to data.profile.vk,
                        "facebook" to data.profile.facebook,
                        "linkedIn" to data.profile.linkedIn,
                        "twitter" to data.profile.twitter,
                        "instagram" to data.profile.instagram
                    )

                    // Groups keep the order given by getGroups, and fields keep their order within
                    // each group. The description branch calls blockingGet, so HTML conversion
                    // blocks whichever thread runs this combine function.
                    groups.forEach { group ->
                        fields
                            .asSequence()
                            .filter { it.groupId == group.id }
                            .filter { info[it.key]?.isNotEmpty() == true }
                            .mapNotNull { field ->
                                when (field.key) {
                                    "twitter", "vk", "instagram", "facebook", "linkedIn" ->
                                        info[field.key]?.let {
                                            SocialInfoItem(
                                                field.key,
                                                field.title,
                                                link = it.stripScheme(),
                                                icon = field.getIconRes()
                                            )
                                        }

                                    "city", "company", "position", "skills", "interests" ->
                                        info[field.key]?.let { TextInfoItem(field.key, field.title, it) }

                                    "email" ->
                                        info[field.key]?.let { LinkInfoItem(field.key, field.title, it) }

                                    "phone" ->
                                        info[field.key]?.let { LinkInfoItem(field.key, field.title, it.formatPhone()) }

                                    "description" ->
                                        // waits for the HTML to be converted to styled text
                                        richTextService
                                            .fromHtml(info[field.key], textScale)
                                            .blockingGet()
                                            .trim()
                                            .let { TextInfoItem(field.key, field.title, it) }

                                    else -> null
                                }
                            }
                            .toList()
                            .takeIf { it.isNotEmpty() }
                            ?.let { items ->
                                add(GroupHeaderItem(group.id, group.title, group.icon.toIcon()))
                                // A header and spacer are added only when the group produced at
                                // least one row, so empty groups leave no trace.
                                addAll(items)
                                add(SpaceItem(R.dimen.space_20))
                            }
                    }
                }
            }
    }

    override fun dispose() {
        // Ends only the loadAttendee subscriptions; the stream returned by attendeeInfoItems is
        // subscribed and disposed by its caller.
        subscriptions.dispose()
    }

    override fun trackName(name: String) {
        // Reports the tapped session's name to analytics.
        analytics.personSessionTapped(name)
    }

    override fun loadAttendee() {
        // Each call adds a new subscription without cancelling earlier ones, so repeated calls
        // leave several loads feeding the same relay.
        attendees.getAttendeeByName(attendeeId, eventId, deviceId.value).subscribe(detailsRelay).let { subscriptions.add(it) }
    }

    private fun String.formatPhone(): String {
        // With a null default region, parsing succeeds only for numbers written with a leading
        // '+'. Anything else throws NumberParseException, and the original string is returned
        // unchanged. For example, "+14155552671" becomes "+1 415-555-2671".
        val number = try {
            PhoneNumberUtil.getInstance().parse(this, null)
        } catch (e: NumberParseException) {
            null
        }

        return number
            ?.let { PhoneNumberUtil.getInstance().format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) }
            ?: this
    }

    private fun String.stripScheme(): String =
        removePrefix("http://")
            .removePrefix("https://")
            .removePrefix("www.")

    /**
     * Returns 0 for keys that are not social networks. It is only called from the social branch,
     * whose keys all have an icon here.
     */
    @DrawableRes
    private fun ProfileField.getIconRes(): Int =
        when (key) {
            "twitter" -> R.drawable.icon_twitter_filled_16
            "vk" -> R.drawable.icon_vk_filled_16
            "instagram" -> R.drawable.icon_instagram_filled_16
            "facebook" -> R.drawable.icon_facebook_filled_16
            "linkedIn" -> R.drawable.icon_linkedin_filled_16
            else -> 0
        }
}
