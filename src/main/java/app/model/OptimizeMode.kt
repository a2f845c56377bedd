/*
 * Lists optimize modes, each tied to a file name; battery and smart share optimizing.json.
 */
package app.model

import com.alrolix.mastercleanerpro.R

enum class OptimizeMode(labelRes: Int, val fileName: String) {

    boost(R.string.boost, "boosting.json"),
    battery(R.string.optimize, "optimizing.json"),
    cpu(R.string.cool_cpu, "cooling.json"),
    junk(R.string.clean, "cleaning.json"),
    smart(R.string.optimize, "optimizing.json");

    companion object {
        /**
         * Returns a new array on each call.
         */
        fun all() = arrayOf(boost, battery, cpu, junk, smart)
    }
}
