/*
 * Holds one process-wide, nullable Instance slot, initially empty.
 */
package com.cleversolutions.basement

object InstanceHolder {

    interface Instance

    var instance: Instance? = null

}
