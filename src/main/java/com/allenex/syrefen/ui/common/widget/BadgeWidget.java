/*
 * Shows or hides a badge layer inside an icon according to a boolean stream. setIcon extracts or
 * creates the badge drawable and pushes it into a relay. bind pairs that relay with the
 * deduplicated visibility stream and sets the badge's alpha on the main thread, and unbind drops
 * both subscriptions. Because both relays keep their latest value, setIcon may come before or
 * after bind, and a new icon immediately takes the current visibility.
 */
package com.allenex.syrefen.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.syrefen.ui.resources.DrawableRes;
import com.allenex.syrefen.ui.resources.Id;
import com.allenex.syrefen.ui.resources.drawable.BadgeDrawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import io.reactivex.disposables.CompositeDisposable;

public final class BadgeWidget implements NavigationPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final BehaviorRelay<Boolean> visibleRelay = BehaviorRelay.create();
    private final BehaviorRelay<Drawable> drawableRelay = BehaviorRelay.create();

    private final Context context;
    private final io.reactivex.Observable<Boolean> visible;

    public BadgeWidget(final Context context, final io.reactivex.Observable<Boolean> visible) {
        this.context = context;
        this.visible = visible;
    }

    @Override
    public void bind() {
        // combineLatest emits nothing until both a badge and a visibility value have arrived.
        disposables.add(
                visible
                        .distinctUntilChanged()
                        .subscribe(visibleRelay)
        );

        // Show or hide the badge of the latest icon
        disposables.add(io.reactivex.Observable
                .combineLatest(
                        drawableRelay, visibleRelay, Pair::new
                )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pair -> pair.first.setAlpha(pair.second ? 255 : 0))
        );
    }

    @Override
    public void unbind() {
        // clear() disposes the subscriptions but leaves the container usable, so bind can run
        // again, and the relays keep their last values in between.
        disposables.clear();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setIcon(Drawable icon) {
        // Only one level of DrawableWrapper is unwrapped, and an icon that isn't a LayerDrawable
        // is ignored.
        if (icon instanceof DrawableWrapper) {
            icon = ((DrawableWrapper) icon).getWrappedDrawable();
        }

        if (icon instanceof LayerDrawable) {
            final LayerDrawable layersIcon = (LayerDrawable) icon;

            Drawable badge = layersIcon.findDrawableByLayerId(Id.toolbar_icon_badge);
            if (badge == null) {
                return;
            }

            // A badge layer that isn't yet a BadgeDrawable is replaced by one built on a mutated
            // copy of the small badge background, so alpha changes don't affect other users of
            // that resource. It starts hidden until a visibility value applies.
            if (!(badge instanceof BadgeDrawable)) {
                Drawable d = androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.badge_small_background);
                if (d != null) {
                    d = d.mutate();
                }

                badge = new BadgeDrawable(d);
                badge.setAlpha(0);
            }

            ((LayerDrawable) layersIcon.mutate()).setDrawableByLayerId(Id.toolbar_icon_badge, badge);

            drawableRelay.accept(badge);
        }
    }
}
