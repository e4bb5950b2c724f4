package com.allenex.syrefen.services.navigation

/** The app-wide router that `koinModuleNavigation` provides; no screen asks it for anything yet. */
class Router
