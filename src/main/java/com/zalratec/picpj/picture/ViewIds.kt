package com.zalratec.picpj.picture

/**
 * The view ids under the name the Kotlin screens read them by.
 */
typealias ViewIds = R.id
