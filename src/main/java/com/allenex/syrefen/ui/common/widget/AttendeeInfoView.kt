/*
 * Shows a meeting attendee's name with company, position and meeting status beneath it, all drawn
 * as cached StaticLayouts instead of child views. setAttendee and clear only store text and call
 * requestLayout. onMeasure then decides from the measured width whether first and last name fit
 * side by side, rebuilds every layout and computes the height. onDraw only paints the layouts that
 * onMeasure left non-null, so it depends on a measure pass having run after the last data change.
 * One-line mode can show two lines under the name, while two-line mode keeps just one, picked as
 * status, then company, then position.
 */
package com.allenex.syrefen.ui.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import androidx.core.graphics.withTranslation
import app.android.getTintedDrawable
import com.allenex.syrefen.meetings.MeetingStatus
import com.allenex.syrefen.ui.R
import g.text.compat.StaticLayouts

/**
 * Отображает имя и фамилию участника в одну строку, если они помещаются по ширине, иначе в две;
 * под ними — компанию, должность и/или статус встречи
 */

class AttendeeInfoView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    /**
     * Built by onMeasure and painted by onDraw. Each is reset to null at the start of every
     * measure, and stays null when its text is null or is not chosen for the current mode.
     */
    private var nameLayout: StaticLayout? = null
    private var lastNameLayout: StaticLayout? = null
    private var companyLayout: StaticLayout? = null
    private var positionLayout: StaticLayout? = null
    private var statusLayout: StaticLayout? = null
    /**
     * Drawn to the left of the status text; setAttendee assigns it together with statusText.
     */
    private var statusIcon: Drawable? = null

    /**
     * setAttendee stores empty strings as null, so null means the value is absent everywhere
     * below.
     */
    private var firstName: String? = null
    private var lastName: String? = null
    private var company: String? = null
    private var position: String? = null
    private var statusText: String? = null

    /**
     * Result of the width test in onMeasure; onDraw reads it to pick the arrangement.
     */
    private var singleLine = false

    private val namePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Same size as namePaint but bold, so the last name stands out from the first name.
     */
    private val lastNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val companyPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val positionPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val statusPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        namePaint.color = ContextCompat.getColor(context, R.color.dark)
        // Sizes are converted from dp with the system display metrics: 16 dp for both name paints
        // and 13 dp for the secondary lines.
        namePaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)
        namePaint.textAlign = Paint.Align.LEFT

        lastNamePaint.color = ContextCompat.getColor(context, R.color.dark)
        lastNamePaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)
        lastNamePaint.textAlign = Paint.Align.LEFT
        lastNamePaint.typeface = Typeface.DEFAULT_BOLD

        // One typeface, named by a string resource, is shared by the company, position and status
        // paints.
        val regularFont = Typeface.create(context.getString(R.string.font_medium), Typeface.NORMAL)

        companyPaint.color = ContextCompat.getColor(context, R.color.blue_grey)
        companyPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics)
        companyPaint.textAlign = Paint.Align.LEFT
        companyPaint.typeface = regularFont

        positionPaint.color = ContextCompat.getColor(context, R.color.blue_grey)
        positionPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics)
        positionPaint.textAlign = Paint.Align.LEFT
        positionPaint.typeface = regularFont

        // statusPaint gets no colour here; setAttendee sets it for each meeting status.
        statusPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics)
        statusPaint.textAlign = Paint.Align.LEFT
        statusPaint.typeface = regularFont

        // Sample data so the layout editor preview has something to draw.
        if (isInEditMode) {
            setAttendee("Ivan", "Ivanov", "Company", "Position", null)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The fields are copied to locals so Kotlin can smart-cast them inside the drawing
        // lambdas.
        val nameLayout = nameLayout
        val lastNameLayout = lastNameLayout
        val companyLayout = companyLayout
        val positionLayout = positionLayout
        val statusLayout = statusLayout
        val iconDrawable = statusIcon

        // Nothing is drawn, not even company or status, unless a name layout exists. onMeasure
        // builds one for each name that is non-null.
        if (nameLayout == null && lastNameLayout == null) {
            return
        }

        if (singleLine){

            // Both names share one row. The last name is shifted right by the first name layout's
            // width, and the leading space in its text keeps the two apart.
            canvas.save()
            nameLayout?.draw(canvas)
            canvas.translate((nameLayout?.width ?: 0).toFloat(), 0f)
            lastNameLayout?.draw(canvas)
            canvas.restore()

            // Secondary lines start below the taller of the two name layouts plus one spacing.
            var translateY = (Math.max(nameLayout?.height ?: 0, lastNameLayout?.height ?: 0) + spacing.toInt()).toFloat()

            if (companyLayout != null) {
                // With a company, the next line shows the status if there is one, otherwise the
                // position. This matches which layouts onMeasure builds in this case.
                canvas.withTranslation(y = translateY) {
                    companyLayout.draw(this)
                }

                translateY += (companyLayout.height + spacing.toInt())

                if (statusLayout != null) {
                    canvas.withTranslation(y = translateY) {
                        if (iconDrawable != null) {
                            iconDrawable.draw(this)
                            // The text moves right by the icon width plus iconSpacing, and
                            // vertically so its centre lines up with the icon's. For example, a 16
                            // px icon and an 18 px text layout give an offset of 8 - 9 = -1 px.
                            translate(iconDrawable.intrinsicWidth + iconSpacing, iconDrawable.intrinsicHeight/2f - statusLayout.height / 2f)
                        }
                        statusLayout.draw(this)
                    }
                } else if (positionLayout != null) {
                    canvas.withTranslation(y = translateY) {
                        positionLayout.draw(this)
                    }
                }

            } else {

                // Without a company, position and status are stacked, each below the previous one.
                if (positionLayout != null) {
                    canvas.withTranslation(y = translateY) {
                        positionLayout.draw(this)
                    }
                    translateY += (positionLayout.height + spacing.toInt())
                }

                if (statusLayout != null) {
                    canvas.withTranslation(y = translateY) {
                        if (iconDrawable != null) {
                            iconDrawable.draw(this)
                            translate(iconDrawable.intrinsicWidth + iconSpacing, iconDrawable.intrinsicHeight/2f - statusLayout.height / 2f)
                        }
                        statusLayout.draw(this)
                    }
                }
            }

        } else {

            canvas.withSave {
                nameLayout?.draw(this)
                // The translation is applied to the same canvas and undone when withSave restores
                // it.
                canvas.translate(0f, (nameLayout?.height ?: 0) + spacing)
                lastNameLayout?.draw(this)
            }

            // For example, two 21 px name layouts and a 2 px spacing put the secondary line at 21
            // + 21 + 2*2 = 46 px.
            val translateY = ((nameLayout?.height ?: 0) + (lastNameLayout?.height ?: 0) + spacing.toInt() * 2).toFloat()

            // The priority here, status then company then position, is the same one onMeasure uses
            // in two-line mode.
            if (statusLayout != null) {
                canvas.withTranslation(y = translateY) {
                    if (iconDrawable != null) {
                        iconDrawable.draw(this)
                        translate(iconDrawable.intrinsicWidth + iconSpacing, iconDrawable.intrinsicHeight/2f - statusLayout.height / 2f)
                    }
                    statusLayout.draw(this)
                }
            } else if (companyLayout != null) {
                canvas.withTranslation(y = translateY) {
                    companyLayout.draw(this)
                }
            } else if (positionLayout != null) {
                canvas.withTranslation(y = translateY) {
                    positionLayout.draw(this)
                }
            }

        }
    }

    /**
     * Layouts are built here rather than in the setters because their widths depend on the
     * measured width.
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width set by super becomes the available width for every line; the height is
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        nameLayout = null
        lastNameLayout = null
        companyLayout = null
        positionLayout = null
        statusLayout = null

        val availableWidth = measuredWidth.toFloat()
        val firstNameWidth = firstName?.let { namePaint.measureText(it) } ?: 0f
        val lastNameWidth = lastName?.let { lastNamePaint.measureText(it) } ?: 0f
        val spacingWidth = lastNamePaint.measureText(" ")

        // For example, with an available width of 300, a first name of 80, a space of 4 and a last
        // name of 100, the sum is 184 ≤ 300, so one line is used. With both names null the sum is
        // just the space width.
        singleLine = (firstNameWidth + spacingWidth+ lastNameWidth) <= availableWidth

        if (singleLine) {
            if (firstName != null || lastName != null) {
                // Each layout is exactly as wide as its text, 80 and ceil(4 + 100) = 104 in the
                // example. onDraw's shift by nameLayout.width therefore places the last name right
                // after the first.
                layoutName(Math.ceil(firstNameWidth.toDouble()).toInt())
                layoutLastName(Math.ceil((spacingWidth + lastNameWidth).toDouble()).toInt())
            }

            // One-line mode with a company builds the company line plus either the status or the
            // position. Without a company it builds the position and the status.
            if (company != null) {

                ellipsizeCompany(availableWidth)

                if (statusText != null) {
                    ellipsizeStatus(availableWidth)
                } else if (position != null) {
                    ellipsizePosition(availableWidth)
                }

            } else {

                if (position != null) {
                    ellipsizePosition(availableWidth)
                }

                if (statusText != null) {
                    ellipsizeStatus(availableWidth)
                }

            }

        } else {

            // Each name gets its own line, so each is ellipsized to the full width on its own.
            if (firstName != null || lastName != null) {
                ellipsizeName(availableWidth)
                ellipsizeLastName(availableWidth)
            }

            // Two-line mode keeps just one secondary line, in the same priority order that onDraw
            // uses.
            if (statusText != null) {
                ellipsizeStatus(availableWidth)
            } else if (company != null) {
                ellipsizeCompany(availableWidth)
            } else if (position != null) {
                ellipsizePosition(availableWidth)
            }

        }

        // Each built layout adds its height. Names and company are each followed by spacing, while
        // position and status are each followed by their paint's descent. For example, two 21 px
        // names, spacing 2 and a 17 px status give 21+2+21+2+17+descent.
        var height = 0f
        height += nameLayout?.height?.plus(spacing) ?: 0f
        height += lastNameLayout?.height?.plus(spacing) ?: 0f
        height += companyLayout?.height?.plus(spacing) ?: 0f
        height += positionLayout?.height?.plus(positionPaint.descent()) ?: 0f
        height += statusLayout?.height?.plus(statusPaint.descent()) ?: 0f

        if (singleLine) {
            // max(h1 + s, h2 + s) - s is just the taller name height, because the names share a
            // row. For example, 21 px names, a 17 px company and a 17 px position give 21 + 19 +
            // 17 + descent.
            height = Math.max(nameLayout?.height?.plus(spacing) ?: 0f, lastNameLayout?.height?.plus(spacing) ?: 0f) - spacing
            height += companyLayout?.height?.plus(spacing) ?: 0f
            height += positionLayout?.height?.plus(positionPaint.descent()) ?: 0f
            height += statusLayout?.height?.plus(statusPaint.descent()) ?: 0f
        }

        // With no text at all the single-line sum is minus one spacing: the view is then 0 px high.
        setMeasuredDimension(availableWidth.toInt(), Math.max(height, 0f).toInt())

    }

    private fun ellipsizeName(availableWidth: Float) {
        val firstName = firstName
        if (firstName != null) {
            // TextUtils.ellipsize returns text that fits unchanged; otherwise it cuts the text and
            // appends an ellipsis.
            val ellipsized = TextUtils.ellipsize(firstName, namePaint, availableWidth, TextUtils.TruncateAt.END)
            // The text is cut with an ellipsis to the available width. The layout is then made
            // as wide as the shortened text, rounded up to whole pixels.
            nameLayout = StaticLayouts.createStaticLayout(ellipsized, paint = namePaint, width = Math.ceil(namePaint.measureText(ellipsized.toString()).toDouble()).toInt())
        }
    }

    /**
     * This method takes a precomputed width and does no truncation. onMeasure calls it only after
     * confirming that the names fit on one row.
     */
    private fun layoutName(width: Int) {
        val firstName = firstName
        if (firstName != null) {
            nameLayout = StaticLayouts.createStaticLayout(firstName, paint = namePaint, width = width)
        }
    }

    private fun ellipsizeLastName(availableWidth: Float) {
        val lastName = lastName
        if (lastName != null) {
            val ellipsized = TextUtils.ellipsize(lastName, lastNamePaint, availableWidth, TextUtils.TruncateAt.END)
            lastNameLayout = StaticLayouts.createStaticLayout(ellipsized, paint = lastNamePaint, width = Math.ceil(lastNamePaint.measureText(ellipsized.toString()).toDouble()).toInt())
        }
    }

    private fun layoutLastName(width: Int) {
        val lastName = lastName
        if (lastName != null) {
            // The leading space is the gap after the first name, and the width passed by onMeasure
            // already includes it. It is added even when the first name is null.
            lastNameLayout = StaticLayouts.createStaticLayout(" $lastName", paint = lastNamePaint, width = width)
        }
    }

    /**
     * Same pattern as ellipsizeName: the text is shortened to the available width, and the layout
     * is made as wide as the result.
     */
    private fun ellipsizeCompany(availableWidth: Float) {
        val company = company
        if (company != null) {
            val ellipsized = TextUtils.ellipsize(company, companyPaint, availableWidth, TextUtils.TruncateAt.END)
            companyLayout = StaticLayouts.createStaticLayout(ellipsized, paint = companyPaint, width = Math.ceil(companyPaint.measureText(ellipsized.toString()).toDouble()).toInt())
        }
    }

    private fun ellipsizePosition(availableWidth: Float) {
        val position = position
        if (position != null) {
            val ellipsized = TextUtils.ellipsize(position, positionPaint, availableWidth, TextUtils.TruncateAt.END)
            positionLayout = StaticLayouts.createStaticLayout(ellipsized, paint = positionPaint, width = Math.ceil(positionPaint.measureText(ellipsized.toString()).toDouble()).toInt())
        }
    }

    private fun ellipsizeStatus(availableWidth: Float) {

        val status = statusText
        if (status != null) {
            val ellipsized = TextUtils.ellipsize(status, statusPaint, availableWidth, TextUtils.TruncateAt.END)
            statusLayout = StaticLayouts.createStaticLayout(ellipsized, paint = statusPaint, width = Math.ceil(statusPaint.measureText(ellipsized.toString()).toDouble()).toInt())
        }

    }

    /**
     * Empty strings become null so onMeasure treats them as absent. The status selects the label,
     * the paint colour and the icon. requestLayout triggers a new measure, which rebuilds the
     * layouts.
     */
    fun setAttendee(firstName: String?, lastName: String?, company: String?, position: String?, status: MeetingStatus?) {
        this.firstName = if (firstName.isNullOrEmpty()) null else firstName
        this.lastName = if (lastName.isNullOrEmpty()) null else lastName
        this.company = if (company.isNullOrEmpty()) null else company
        this.position = if (position.isNullOrEmpty()) null else position

        when (status) {
            MeetingStatus.CONFIRMED -> {
                statusText = resources.getString(R.string.meetings_status_confirmed)
                statusPaint.color = ContextCompat.getColor(context, R.color.lightish_green)
                // For CONFIRMED, FINISHED and NEED_CONFIRMATION the icon takes the text colour.
                // WAIT_CONFIRMATION and CANCELED tint the icon differently from their blue-grey
                // text.
                statusIcon = getTintedDrawable(context, R.drawable.icon_check_outlined_16, statusPaint.color)
            }
            MeetingStatus.FINISHED -> {
                statusText = context.getString(R.string.meetings_status_finished)
                statusPaint.color = ContextCompat.getColor(context, R.color.blue_grey)
                statusIcon = getTintedDrawable(context, R.drawable.icon_check_outlined_16, statusPaint.color)
            }
            MeetingStatus.NEED_CONFIRMATION -> {
                statusText = resources.getString(R.string.meetings_status_pending)
                statusPaint.color = ContextCompat.getColor(context, R.color.lightish_blue)
                statusIcon = getTintedDrawable(context, R.drawable.icon_meeting_16, statusPaint.color)
            }
            MeetingStatus.WAIT_CONFIRMATION -> {
                statusText = resources.getString(R.string.meetings_status_waiting)
                statusPaint.color = ContextCompat.getColor(context, R.color.blue_grey)
                statusIcon = getTintedDrawable(context, R.drawable.icon_time_16, ContextCompat.getColor(context, R.color.lightish_blue))
            }
            MeetingStatus.CANCELED -> {
                statusText = resources.getString(R.string.meetings_status_canceled)
                statusPaint.color = ContextCompat.getColor(context, R.color.blue_grey)
                statusIcon = getTintedDrawable(context, R.drawable.icon_delete_16, ContextCompat.getColor(context, R.color.red))
            }
            else -> {
                // This branch covers a null status and any status not listed above. statusPaint
                // keeps its previous colour, but without statusText no status layout is built.
                statusText = null
                statusIcon = null
            }
        }

        requestLayout()
    }

    /**
     * After this, the next measure builds no layouts and gives a height of 0, so nothing is drawn.
     */
    fun clear() {
        firstName = null
        lastName = null
        company = null
        position = null
        statusText = null
        statusIcon = null

        requestLayout()
    }

    companion object {
        /**
         * Both gaps are 2 dp, computed once from the system display metrics.
         */
        private val spacing: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
        private val iconSpacing: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
    }

}
