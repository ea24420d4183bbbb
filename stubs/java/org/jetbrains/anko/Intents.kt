// Replacement for Anko (not served): startActivity<T>(pairs), each pair put as an extra of its type.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    params.forEach { (key, value) ->
        @Suppress("UNCHECKED_CAST")
        when (value) {
            is Int -> intent.putExtra(key, value)
            is String? -> intent.putExtra(key, value)
            is ArrayList<*> -> intent.putStringArrayListExtra(key, value as ArrayList<String>)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    startActivity(intent)
}
