/*
 * A button-like row holding a label and an indeterminate progress bar, inflated from a layout.
 * showProgress delays showing the bar by 500 ms, and once shown it stays for at least 500 ms, with
 * hideProgress posting the hide for the remaining time. Two posted runnables do the visual switch,
 * coordinated by the scheduled flags, startTime and cancelled. All of this is skipped when
 * hasProgress is false.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.allenex.syrefen.ui.common.widget.compat.LinearLayout;
import com.allenex.syrefen.ui.resources.Attr;
import com.allenex.syrefen.ui.resources.Id;
import com.allenex.syrefen.ui.resources.LayoutRes;
import com.allenex.syrefen.ui.resources.Styleable;

import androidx.transition.TransitionManager;

public final class ProgressButton extends LinearLayout {
    /**
     * Displayed text in idle state
     */
    private CharSequence idleText;
    /**
     * Displayed text in progress state
     */
    private CharSequence progressText;
    /**
     * It is true when progress is shown
     */
    private boolean inProgress;
    /**
     * It is true when the button can show progress
     */
    private boolean hasProgress;

    /**
     * Set when the show runnable makes the bar visible, and reset to -1 by showProgress and the
     * hide runnable; hideProgress measures the minimum display time from it.
     */
    private long startTime = -1;
    private boolean hideScheduled = false;
    private boolean showScheduled = false;
    /**
     * Set by hideProgress and cleared by showProgress; the show runnable checks it and does
     * nothing once a hide has been requested.
     */
    private boolean cancelled = false;

    private final TextView labelView;
    private final ProgressBar progressBar;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showScheduled = false;
            if (!cancelled) {
                inProgress = true;
                startTime = System.currentTimeMillis();
                TransitionManager.beginDelayedTransition(ProgressButton.this);
                progressBar.setVisibility(VISIBLE);
                labelView.setText(progressText);
            }
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            inProgress = false;
            hideScheduled = false;
            startTime = -1;
            TransitionManager.beginDelayedTransition(ProgressButton.this);
            progressBar.setVisibility(GONE);
            labelView.setText(idleText);
        }
    };

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, Attr.progressButtonStyle);
    }

    public ProgressButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        inflate(getContext(), LayoutRes.v_progress_button, this);

        labelView = findViewById(Id.button_label);
        progressBar = findViewById(Id.button_progress);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.ProgressButton, defStyleAttr, 0);

        setHasProgress(a.getBoolean(Styleable.ProgressButton_hasProgress, true));

        final CharSequence idleText = a.getText(Styleable.ProgressButton_android_text);
        // White is the default and also means "unset": an explicit white text color is not
        // applied, so the inflated label keeps its own color.
        final int textColor = a.getInt(Styleable.ProgressButton_android_textColor, Color.WHITE);
        final CharSequence progressText = a.getText(Styleable.ProgressButton_progressText);

        // With no progressText, both states show the idle text.
        if (TextUtils.isEmpty(progressText)) {
            setText(idleText);
        } else {
            setTexts(idleText, progressText);
        }

        final ColorStateList tint = a.getColorStateList(Styleable.ProgressButton_tint);
        if (tint != null) {
            setTint(tint);
        }

        // Because this runs after the tint, an explicit text color overrides the tint on the
        // label.
        if (textColor != Color.WHITE) {
            labelView.setTextColor(textColor);
        }

        a.recycle();

        // The bar is tinted last, from the final label colors, so it follows textColor even when a
        // tint was set.
        progressBar.setIndeterminateTintList(labelView.getTextColors());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        cancelPending();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelPending();
    }

    /**
     * Called on attach and detach so that posted runnables don't fire on a detached view, and so
     * the cleared flags let the next call schedule again. inProgress and the bar's visibility are
     * left as they are.
     */
    private void cancelPending() {
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        hideScheduled = false;
        showScheduled = false;
    }

    /**
     * Depth-first: the view and every descendant get the same enabled state.
     */
    private void setEnabledRecursive(final View v, final boolean value) {
        v.setEnabled(value);

        if (!(v instanceof ViewGroup)) {
            return;
        }

        final ViewGroup layout = (ViewGroup) v;
        for (int i = 0; i < layout.getChildCount(); i++) {
            setEnabledRecursive(layout.getChildAt(i), value);
        }
    }

    public void setButtonEnabled(final boolean enabled) {
        setEnabledRecursive(this, enabled);
    }

    public void setHasProgress(final boolean hasProgress) {
        this.hasProgress = hasProgress;
    }

    public void showProgress() {
        if (!hasProgress) {
            return;
        }

        // inProgress becomes true at once, though the bar appears only after the delay, so
        // setTexts during the wait already shows progressText.
        inProgress = true;

        startTime = -1;
        cancelled = false;
        removeCallbacks(hideRunnable);

        hideScheduled = false;
        // Repeated calls while a show is pending don't restart the 500 ms wait.
        if (!showScheduled) {
            postDelayed(showRunnable, 500);
            showScheduled = true;
        }
    }

    public void hideProgress() {
        if (!hasProgress) {
            return;
        }

        cancelled = true;
        removeCallbacks(showRunnable);

        showScheduled = false;

        final long currentTime = System.currentTimeMillis();
        // For example, if the bar was shown at t=1000 and hideProgress runs at t=1200, the hide is
        // posted with a 300 ms delay, so the bar stays 500 ms in all. If the bar never appeared
        // (startTime -1), it is hidden at once.
        if (currentTime - startTime < 500 && startTime != -1) {
            if (!hideScheduled) {
                postDelayed(hideRunnable, 500 - (currentTime - startTime));
                hideScheduled = true;
            }
        } else {
            inProgress = false;
            TransitionManager.beginDelayedTransition(this);
            progressBar.setVisibility(GONE);
            labelView.setText(idleText);
        }
    }

    public void setTextPair(@StringRes final int idleText, @StringRes final int progressText) {
        setTexts(getContext().getText(idleText), getContext().getText(progressText));
    }

    public void setText(final int text) {
        setTextPair(text, text);
    }

    public void setText(final CharSequence text) {
        setTexts(text, text);
    }

    public void setTexts(final CharSequence idleText, final CharSequence progressText) {
        this.idleText = idleText;
        this.progressText = progressText;
        // Choosing by hasProgress and inProgress keeps the label matching the current state when
        // the texts change mid-progress.
        labelView.setText(hasProgress & inProgress ? progressText : idleText);
    }

    public void setTint(final int color) {
        labelView.setTextColor(color);
        // The bar takes the label's resulting color list, so the two match.
        progressBar.setIndeterminateTintList(labelView.getTextColors());
    }

    public void setTint(final ColorStateList colors) {
        labelView.setTextColor(colors);
        progressBar.setIndeterminateTintList(colors);
    }
}
