package com.google.firebase.crashlytics;

import com.google.firebase.Firebase;

/**
 * Stands in for the Kotlin extension of firebase-crashlytics-ktx ({@code Firebase.crashlytics}),
 * which the Crashlytics artifact served here does not hold: the default Crashlytics instance.
 */
public final class FirebaseCrashlyticsKt {
    private FirebaseCrashlyticsKt() {
    }

    /** The default FirebaseCrashlytics instance. */
    public static FirebaseCrashlytics getCrashlytics(Firebase firebase) {
        return FirebaseCrashlytics.getInstance();
    }
}
