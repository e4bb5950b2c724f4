package com.allenex.syrefen.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;

import com.jakewharton.rxrelay2.b;
import com.allenex.syrefen.ui.resources.DrawableRes;
import com.allenex.syrefen.ui.resources.Id;
import com.allenex.syrefen.ui.resources.drawable.BadgeDrawable;

import f.a.l.a.c;
import io.reactivex.disposables.a;

/**
 * Shows or hides the badge layer of the latest navigation icon, following the visible stream.
 */
public final class BadgeWidget implements NavigationPresenter {
    private final a disposables = new a();
    private final b<Boolean> visibleRelay = b.r();
    private final b<Drawable> drawableRelay = b.r();

    private final Context context;
    private final io.reactivex.n<Boolean> visible;

    public BadgeWidget(final Context context, final io.reactivex.n<Boolean> visible) {
        this.context = context;
        this.visible = visible;
    }

    @Override
    public void bind() {
        disposables.b(
                visible
                        .c()
                        .d(visibleRelay)
        );

        // Show or hide the badge of the latest icon
        disposables.b(io.reactivex.n
                .a(
                        drawableRelay, visibleRelay, Pair::new
                )
                .a(io.reactivex.z.c.a.a())
                .d(pair -> pair.first.setAlpha(pair.second ? 255 : 0))
        );
    }

    @Override
    public void unbind() {
        disposables.a();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setIcon(Drawable icon) {
        if (icon instanceof c) {
            icon = ((c) icon).a();
        }

        if (icon instanceof LayerDrawable) {
            final LayerDrawable layersIcon = (LayerDrawable) icon;

            Drawable badge = layersIcon.findDrawableByLayerId(Id.toolbar_icon_badge);
            // An icon without a badge layer is left unchanged, and the last badge stays in use.
            if (badge == null) {
                return;
            }

            // Any other drawable in the badge layer is replaced by a BadgeDrawable over a mutated
            // copy of the background, so shared state is not altered. It starts hidden at alpha 0.
            if (!(badge instanceof BadgeDrawable)) {
                Drawable d = androidx.core.content.a.c(context, DrawableRes.badge_small_background);
                if (d != null) {
                    d = d.mutate();
                }

                badge = new BadgeDrawable(d);
                badge.setAlpha(0);
            }

            ((LayerDrawable) layersIcon.mutate()).setDrawableByLayerId(Id.toolbar_icon_badge, badge);

            // Only LayerDrawable icons reach the relay; any other icon is ignored.
            drawableRelay.a(badge);
        }
    }
}
