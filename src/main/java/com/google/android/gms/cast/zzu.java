/*
 * Runnable that holds a CastRemoteDisplayLocalService and its NotificationSettings, and when run
 * passes both to that class's static access$1700 method, which does the actual work.
 */
package com.google.android.gms.cast;

final class zzu implements Runnable {
    private CastRemoteDisplayLocalService service;
    private CastRemoteDisplayLocalService.NotificationSettings notificationSettings;

    zzu(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.service = castRemoteDisplayLocalService;
        this.notificationSettings = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$1700(this.service, this.notificationSettings);
    }
}
