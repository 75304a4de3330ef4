package unnamed

typealias CrashReporter = com.google.firebase.crashlytics.FirebaseCrashlytics
