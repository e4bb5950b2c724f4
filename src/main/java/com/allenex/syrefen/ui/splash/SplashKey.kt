/*
 * Flow key for the splash screen: it builds the view, wires a presenter to a model and a
 * Flow-backed router, and parcels itself as one marker int.
 */
package com.allenex.syrefen.ui.splash

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.registration.navigation.RegistrationKey
import org.koin.core.KoinComponent
import org.koin.core.inject

class SplashKey : flow.ClassKey(), ScreenKey, Parcelable, KoinComponent {

  /**
   * Koin resolves this lazily on first use inside createView.
   */
  private val authFactory: AuthNavigatorFactory by inject()

  override fun isToolbarVisible() = true

  /**
   * Each call builds a new presenter, model and router bound to the given context.
   */
  override fun createView(context: Context) = SplashScreenView(context).apply {
    presenter = SplashPresenter(
        model = SplashModel(context, authFactory.create(RegistrationKey(context))),
        router = SplashFlowRouter(context)
    )
  }

  override fun describeContents() = 0

  /**
   * Writes 1 because createFromParcel accepts any nonzero value; the key carries no other state.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = dest
      .writeInt(1)

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<SplashKey> {
      override fun createFromParcel(source: Parcel) =
          if (source.readInt() != 0) {
            SplashKey()
          } else null

      override fun newArray(size: Int) = arrayOfNulls<SplashKey>(size)
    }
  }
}
