/*
 * Builds a context whose resources resolve in the given locale, and makes that locale the JVM
 * default as well.
 */
package localization;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity a base context whose configuration uses the chosen app language.
 */
public final class LocaleWrapper {

    private LocaleWrapper() {
    }

    public static Context wrap(Context context, Locale locale) {
        // This changes the default for the whole process. Locale.getDefault() callers, such as
        // date formatting, follow it too.
        Locale.setDefault(locale);
        // Copying the configuration leaves the original context's configuration unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
