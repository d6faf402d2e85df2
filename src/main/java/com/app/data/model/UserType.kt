package com.app.data.model

/**
 * The two kinds of user; [type] is the value stored in the preferences.
 */
enum class UserType(val type: String) {
    CITIZEN("CITIZEN"),
    VERIFIER("VERIFIER")
}
