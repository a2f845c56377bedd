/*
 * Shared app-wide LiveData for two optimize modes and a nullable message; clearMessage posts null
 * asynchronously.
 */
package app.battery.level

import androidx.lifecycle.MutableLiveData
import app.model.OptimizeMode

object StatusHolder {
    val primaryMode = MutableLiveData<OptimizeMode>()
    val secondaryMode = MutableLiveData<OptimizeMode>()

    val message  = MutableLiveData<String?>()


    fun clearMessage() = message.postValue(null)
}
