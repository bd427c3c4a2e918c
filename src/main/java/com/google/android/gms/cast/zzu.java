package com.google.android.gms.cast;

/**
 * Holds a service and its notification settings so that running this Runnable later passes those
 * settings to the service.
 */
final class zzu implements Runnable {
    private CastRemoteDisplayLocalService zzapL;
    private CastRemoteDisplayLocalService.NotificationSettings zzapO;

    zzu(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzapL = castRemoteDisplayLocalService;
        this.zzapO = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$1700(this.zzapL, this.zzapO);
    }
}
