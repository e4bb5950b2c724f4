package com.allenex.syrefen.maps

import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.location.LocationMapViewFactory
import com.allenex.syrefen.maps.ui.location.LocationMapViews
import com.allenex.syrefen.maps.ui.pager.MapPager
import com.allenex.syrefen.maps.ui.pager.MapPagerViewFactory
import com.allenex.syrefen.services.picasso.ImageDownloader
import org.koin.dsl.module

/** The maps component: its repository over the core database, its views and the image downloads. */
val koinModuleMaps = module {
    single { InternalMapsRepository(get(), get()) }
    single { ImageDownloader() }
    single<MapPager.ViewFactory> { MapPagerViewFactory() }
    single<LocationMapViewFactory> { LocationMapViews() }
}
