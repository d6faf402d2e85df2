/*
 * Holds a language's display title together with its locale code.
 */
package com.app.libraries.language

private data class AppLanguage(val title: String, val code: String)
