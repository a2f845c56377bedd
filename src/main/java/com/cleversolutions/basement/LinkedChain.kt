package com.cleversolutions.basement

internal open class LinkedChain<T : Any> {

    var head: Node<T>? = null

    /**
     * Singly linked: a null next marks the last node.
     */
    class Node<T>(val value: T, var next: Node<T>?) {

    }

}
