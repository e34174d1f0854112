package com.school.stjoseph.utils

import android.content.Context
import android.content.res.Configuration

import com.school.stjoseph.dagger.AppModule

import java.util.Locale

/**
 * Keeps the chosen language code ("en", "ta", "in") in the app's preferences and applies it to a
 * context's resources.
 */
object LanguageHelper {
    /**
     * This is stored in the DMK_PREFS file alongside the app's other keys.
     */
    private const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"

    /**
     * Returns a context whose resources use the stored language, or defaultLanguage when none is
     * stored.
     */
    @JvmStatic
    fun onAttach(context: Context, defaultLanguage: String): Context {
        // defaultLanguage applies only when no language is stored.
        return updateResources(context, getPersistedLanguage(context, defaultLanguage))
    }

    /**
     * The stored language, or the device's language when none is stored.
     */
    @JvmStatic
    fun getLanguage(context: Context?): String {
        return getPersistedLanguage(context, Locale.getDefault().language)
    }

    /**
     * Stores the language and applies it to the context's resources; screens created afterwards
     * pick it up in attachBaseContext.
     */
    @JvmStatic
    fun setLanguage(context: Context?, language: String) {
        if (context == null) return
        context.getSharedPreferences(AppModule.DMK_PREFS, Context.MODE_PRIVATE).edit()
            .putString(SELECTED_LANGUAGE, language).commit()
        updateResources(context, language)
    }

    private fun getPersistedLanguage(context: Context?, defaultLanguage: String): String {
        val preferences = context?.getSharedPreferences(AppModule.DMK_PREFS, Context.MODE_PRIVATE)
        // A null context, or no stored value, gives defaultLanguage.
        return preferences?.getString(SELECTED_LANGUAGE, defaultLanguage) ?: defaultLanguage
    }

    private fun updateResources(context: Context, language: String): Context {
        // A code with no matching resources falls back to the default resources.
        val locale = Locale(language)
        // This changes the process-wide default, so getLanguage's fallback and formatting follow
        // the chosen language from then on.
        Locale.setDefault(locale)
        // The current configuration is copied rather than changed in place.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // The context's own resources are updated for views already shown; the returned context
        // carries the locale for a base context being attached.
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
