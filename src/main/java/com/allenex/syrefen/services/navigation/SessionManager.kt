package com.allenex.syrefen.services.navigation

import flow.Traversal

/**
 * An activity component that the main activity adds to its dispatcher; it has nothing of its own to
 * do on a traversal yet.
 */
class SessionManager : ActivityComponent {

    override fun onTraversalStarted(traversal: Traversal) {}

    override fun onTraversalCompleted(traversal: Traversal) {}
}
