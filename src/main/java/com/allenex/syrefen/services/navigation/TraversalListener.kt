package com.allenex.syrefen.services.navigation

import flow.Traversal

/**
 * An activity component that handles the start of a traversal as dispatchTraversal.
 */
interface TraversalListener : ActivityComponent {

    fun dispatchTraversal(traversal: Traversal)

    override fun onTraversalStarted(traversal: Traversal) = dispatchTraversal(traversal)
}
