package com.cleversolutions.basement

import android.util.Log

open class LinkedChain<T : Any> {

    var head: Node<T>? = null

    /**
     * Singly linked: a null next marks the last node.
     */
    class Node<T>(val value: T, var next: Node<T>?) {

    }

    /**
     * Calls [block] on each value from the head. The next node is read before the call, so a
     * listener may unlink itself; an exception is logged and the walk goes on.
     */
    fun toNotify(block: T.() -> Unit) {
        var node = head
        while (node != null) {
            val next = node.next
            try {
                node.value.block()
            } catch (e: Throwable) {
                Log.e("CAS", "Catched SafeEvent", e)
            }
            node = next
        }
    }

}
