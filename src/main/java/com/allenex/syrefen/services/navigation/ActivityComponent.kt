package com.allenex.syrefen.services.navigation

import flow.Traversal

/**
 * A part of the activity that the dispatcher tells about each traversal: started before anything
 * is shown, completed after.
 */
interface ActivityComponent {

    fun onTraversalStarted(traversal: Traversal)

    fun onTraversalCompleted(traversal: Traversal)
}
