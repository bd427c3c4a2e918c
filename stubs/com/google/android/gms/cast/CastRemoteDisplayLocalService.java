// Stand-in for Google Play services' Cast remote display service (a Cast device service is not
// rebuilt here): just the type and the notification settings hand-over that zzu calls.
package com.google.android.gms.cast;

public class CastRemoteDisplayLocalService {

    NotificationSettings mNotificationSettings;

    public static final class NotificationSettings {
    }

    static void access$1700(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.mNotificationSettings = settings;
    }
}
